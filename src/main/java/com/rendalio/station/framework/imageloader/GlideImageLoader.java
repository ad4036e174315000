/*
 * Turns an ImageRequest into a Glide request and starts it. load first picks a single image source
 * in buildRequest, then maps the request's options, many of them int codes, onto the builder.
 * Finally it binds the builder either to an ImageView, whose scale type is swapped during loading
 * and restored afterwards, or to a plain View whose background receives the image. Both targets
 * forward success, failure and clearing to the request's listener, passing an empty string as the
 * image URI.
 */
package com.rendalio.station.framework.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.rendalio.station.framework.AppHelper;

public class GlideImageLoader implements ImageLoader {
    @Override
    public void load(final ImageRequest request) {
        DrawableRequestBuilder builder;
        // Binds the load to the request's context, which falls back to ImageLoaderProvider.context
        // when none was given.
        RequestManager requestManager = Glide.with(request.getContext());
        builder = buildRequest(request, requestManager);
        // No usable source was set, so nothing is loaded and the listener is never called.
        if (builder == null) {
            return;
        }
        // With an ImageView target, CENTER_INSIDE is used while loading; the scale type captured
        // in setTarget is restored when the load succeeds, fails or is cleared.
        if (request.isScaleTypeSet()){
            ((ImageView)request.getTarget()).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // A zero multiplier means no thumbnail request; any other value asks Glide for a preview
        // at that fraction of the full size.
        if (request.getThumbnailMultiplier() != 0) {
            builder.thumbnail(request.getThumbnailMultiplier());
        }
        // Size is overridden only when both dimensions are nonzero; one set alone is ignored.
        if (request.getWidth() != 0 && request.getHeight() != 0) {
            builder.override(request.getWidth(), request.getHeight());
        }
        // Applied before the int code below, which sets the disk cache strategy in every branch
        // and so replaces this value.
        if (request.getCacheStrategy() != null) {
            builder.diskCacheStrategy(request.getCacheStrategy());
        }
        applyPlaceholder(request, builder);
        applyPriority(request, builder);
        // Only a positive id is passed to Glide as the error drawable.
        if (request.getErrorResId() > 0) {
            builder.error(request.getErrorResId());
        }
        // The loading resource becomes Glide's placeholder; for a plain View it is also set as the
        // background before the load starts.
        if (request.getLoadingResId() != 0) {
            builder.placeholder(request.getLoadingResId());
        }
        // ImageRequest.setUrl turns animate on for a .gif URL, so such loads cross-fade unless
        // animate is reset afterwards.
        if (request.isAnimate()) {
            builder.crossFade();
        } else {
            builder.dontAnimate();
        }
        // Codes: 1 skips the disk cache; 2, 0 and any other value cache only the transformed
        // result.
        switch (request.getDiskCacheStrategy()) {
            case 1:
                builder.diskCacheStrategy(DiskCacheStrategy.NONE);
                break;
            case 2:
                builder.diskCacheStrategy(DiskCacheStrategy.RESULT);
                break;
            default:
                builder.diskCacheStrategy(DiskCacheStrategy.RESULT);
                break;
        }
        // Picks at most one bitmap transformation; values other than 1, 2 and 3, including the
        // default 0, leave the image untransformed.
        switch (request.getTransformType()) {
            case 1:
                builder.bitmapTransform(new Transformation[]{new a.a.a.a.c(ImageLoaderProvider.context,
                        request.getCircleBorderWidth(), 0, a.a.a.a.c.a_2.ALL)});
                break;
            case 2:
                // Type 2 uses CircleBorderTransformation only when a border width is set; with
                // width 0 it uses a.a.a.a.a_2 instead.
                if (request.getBorderWidth() != 0) {
                    builder.bitmapTransform(new Transformation[]{new CircleBorderTransformation(ImageLoaderProvider.context,
                            request.getBorderWidth(), request.getBorderColor())});
                } else {
                    builder.bitmapTransform(new Transformation[]{new a.a.a.a.a_2(ImageLoaderProvider.context)});
                }
                break;
            case 3:
                builder.bitmapTransform(new Transformation[]{new a.a.a.a.b_2(ImageLoaderProvider.context)});
                break;
        }

        // setTarget raises scaleTypeSet when it receives an ImageView, which the casts in this
        // branch depend on.
        if (request.isScaleTypeSet()) {
            builder.into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget((ImageView) request.getTarget()) {
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // The superclass shows the error drawable first; the scale type captured in
                    // setTarget is then restored so the view does not stay at CENTER_INSIDE.
                    super.onLoadFailed(e, errorDrawable);
                    ((ImageView) request.getTarget()).setScaleType(request.getScaleType());
                    if (request.getListener() != null) {
                        request.getListener().onLoadingFailed("", request.getTarget(),
                                e.getMessage());
                    }
                }

                @Override
                public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                              com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
                    super.onResourceReady(resource, glideAnimation);
                    ((ImageView) request.getTarget()).setScaleType(request.getScaleType());
                    if (request.getListener() != null) {
                        Bitmap bitmap = null;
                        // Only a static bitmap drawable yields a Bitmap; other drawables, such as
                        // animated GIFs, reach the listener as null.
                        if (resource instanceof GlideBitmapDrawable) {
                            bitmap = ((GlideBitmapDrawable) resource).getBitmap();
                        }
                        request.getListener().onLoadingComplete("", request.getTarget(), bitmap);
                    }
                }

                @Override
                public void onLoadCleared(Drawable drawable) {
                    super.onLoadCleared(drawable);
                    ((ImageView) request.getTarget()).setScaleType(request.getScaleType());
                    if (request.getListener() != null) {
                        request.getListener().onLoadingCancelled("", request.getTarget());
                    }
                }
            });
        } else {
            // For a non-ImageView target the image is shown as the view's background, so the
            // loading resource is set there directly.
            if (request.getLoadingResId() != 0) {
                request.getTarget().setBackgroundResource(request.getLoadingResId());
            }
            // SimpleTarget loads at Glide's original size unless override was applied above.
            builder.into(new com.bumptech.glide.request.target.SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {

                @Override
                public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                               com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
                    Bitmap bitmap = null;
                    if (resource instanceof GlideBitmapDrawable) {
                        bitmap = ((GlideBitmapDrawable) resource).getBitmap();
                    }
                    // setBackground needs API 16; on older versions the view is left unchanged and
                    // only the listener hears of the result.
                    if (request.getTarget() != null
                            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        request.getTarget().setBackground(resource);
                    }
                    if (request.getListener() != null) {
                        request.getListener().onLoadingComplete("", request.getTarget(), bitmap);
                    }
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                    super.onLoadCleared(placeholder);
                    if (request.getListener() != null) {
                        request.getListener().onLoadingCancelled("", request.getTarget());
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    // Shows the error resource as the background for any nonzero id.
                    if (request.getErrorResId() != 0) {
                        request.getTarget().setBackgroundResource(request.getErrorResId());
                    }
                    if (request.getListener() != null) {
                        request.getListener().onLoadingFailed("", request.getTarget(),
                                e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Codes 1 to 4 map to LOW, NORMAL, HIGH and IMMEDIATE; 0, the default, and any other value
     * also mean IMMEDIATE.
     */
    private void applyPriority(ImageRequest request, DrawableRequestBuilder builder) {
        switch (request.getPriority()) {
            case 1:
                builder.priority(Priority.LOW);
                break;
            case 2:
                builder.priority(Priority.NORMAL);
                break;
            case 3:
                builder.priority(Priority.HIGH);
                break;
            case 4:
                builder.priority(Priority.IMMEDIATE);
                break;
            default:
                builder.priority(Priority.IMMEDIATE);
                break;
        }
    }

    /**
     * Type 1 animates in with placeholderResId used as an animation resource, type 3 with the
     * request's ViewPropertyAnimation animator; other types add nothing here.
     */
    private void applyPlaceholder(ImageRequest request, DrawableRequestBuilder builder) {
        if (request.getPlaceholderType() == 1) {
            builder.animate(request.getPlaceholderResId());
        } else if (request.getPlaceholderType() == 3) {
            builder.animate(request.getTransition());
        }
    }

    /**
     * Returns a builder for the first non-empty source in this order: url, filePath, contentUri, a
     * positive resId, file, assetsPath, rawPath; later sources are ignored, and null comes back
     * when none is set.
     */
    @Nullable
    private DrawableRequestBuilder buildRequest(ImageRequest request, RequestManager requestManager) {
        DrawableRequestBuilder requestBuilder = null;
        if (!TextUtils.isEmpty(request.getUrl())) {
            // Both url and filePath pass through AppHelper.toFullUrl before loading.
            requestBuilder = requestManager.load
                    (AppHelper.toFullUrl(request.getUrl()));
            Log.e("TAG", "getUrl : " + request.getUrl());
        } else if (!TextUtils.isEmpty(request.getFilePath())) {
            requestBuilder = requestManager.load
                    (AppHelper.toFullUrl(request.getFilePath()));
            Log.e("TAG", "getFilePath : " + request.getFilePath());
        } else if (!TextUtils.isEmpty(request.getContentUri())) {
            requestBuilder = requestManager.load(Uri.parse(request.getContentUri()));
            Log.e("TAG", "getContentProvider : " + request.getContentUri());
        } else if (request.getResId() > 0) {
            // Boxed as Integer so the resource-id overload of load is chosen.
            requestBuilder = requestManager.load(Integer.valueOf(request.getResId()));
            Log.e("TAG", "getResId : " + request.getResId());
        } else if (request.getFile() != null) {
            requestBuilder = requestManager.load(request.getFile());
            Log.e("TAG", "getFile : " + request.getFile());
        } else if (!TextUtils.isEmpty(request.getAssetsPath())) {
            requestBuilder = requestManager.load(request.getAssetsPath());
            Log.e("TAG", "getAssertspath : " + request.getAssetsPath());
        } else if (!TextUtils.isEmpty(request.getRawPath())) {
            requestBuilder = requestManager.load(request.getRawPath());
            Log.e("TAG", "getRawPath : " + request.getRawPath());
        }
        return requestBuilder;
    }
}
