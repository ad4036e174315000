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
import com.bumptech.glide.d_2;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.rendalio.station.framework.AppHelper;

/**
 * Maps an ImageRequest onto a Glide request builder and attaches a target that reports to the
 * request's listener.
 */
public class GlideImageLoader implements ImageLoader {
    @Override
    public void load(final ImageRequest request) {
        d_2 builder;
        RequestManager requestManager = Glide.b(request.getContext());
        builder = buildRequest(request, requestManager);
        // No source was set, so nothing loads and the listener is never called.
        if (builder == null) {
            return;
        }
        // With an ImageView target, CENTER_INSIDE is used while loading; the scale type captured
        // in setTarget is restored on success.
        if (request.isScaleTypeSet()){
            ((ImageView)request.getTarget()).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        if (request.getThumbnailMultiplier() != 0) {
            builder.a(request.getThumbnailMultiplier());
        }
        // An override size is applied only when both width and height are nonzero.
        if (request.getWidth() != 0 && request.getHeight() != 0) {
            builder.a(request.getWidth(), request.getHeight());
        }
        if (request.getTransformation() != null) {
            builder.a(request.getTransformation());
        }
        applyPlaceholder(request, builder);
        applyPriority(request, builder);
        // The error image is set only for positive ids, but the background fallback below checks
        // only nonzero.
        if (request.getErrorResId() > 0) {
            builder.c(request.getErrorResId());
        }
        if (request.getLoadingResId() != 0) {
            builder.b(request.getLoadingResId());
        }
        if (request.isAnimate()) {
            builder.g();
        } else {
            builder.f();
        }
        // Case 2 and every unknown value take the same branch as the default.
        switch (request.getDiskCacheStrategy()) {
            case 1:
                builder.a();
                break;
            case 2:
                builder.c();
                break;
            default:
                builder.c();
                break;
        }
        // Type 2 uses CircleBorderTransformation only when a border width is given; type 0 and
        // unknown types add no transformation here.
        switch (request.getTransformType()) {
            case 1:
                builder.a(new Transformation[]{new a.a.a.a.c(ImageLoaderProvider.context,
                        request.getCircleBorderWidth(), 0, a.a.a.a.c.a_2.ALL)});
                break;
            case 2:
                if (request.getBorderWidth() != 0) {
                    builder.a(new Transformation[]{new CircleBorderTransformation(ImageLoaderProvider.context,
                            request.getBorderWidth(), request.getBorderColor())});
                } else {
                    builder.a(new Transformation[]{new a.a.a.a.a_2(ImageLoaderProvider.context)});
                }
                break;
            case 3:
                builder.a(new Transformation[]{new a.a.a.a.b_2(ImageLoaderProvider.context)});
                break;
        }

        // ImageView targets get the image as content; any other View gets it as its background.
        if (request.isScaleTypeSet()) {
            builder.a(new com.bumptech.glide.f.b.b_2((ImageView) request.getTarget()) {
                @Override
                public void a(Exception e, Drawable errorDrawable) {
                    super.a(e, errorDrawable);
                    if (request.getListener() != null) {
                        request.getListener().onLoadingFailed("", request.getTarget(),
                                e.getMessage());
                    }
                }

                @Override
                public void a(com.bumptech.glide.load.resource.a.b_2 resource,
                              com.bumptech.glide.f.a.c<? super com.bumptech.glide.load.resource.a.b_2> glideAnimation) {
                    super.a(resource, glideAnimation);
                    ((ImageView) request.getTarget()).setScaleType(request.getScaleType2());
                    if (request.getListener() != null) {
                        // The bitmap is passed only for GlideBitmapDrawable results; for other
                        // drawables the listener gets null.
                        Bitmap bitmap = null;
                        if (resource instanceof GlideBitmapDrawable) {
                            bitmap = ((GlideBitmapDrawable) resource).getBitmap();
                        }
                        request.getListener().onLoadingComplete("", request.getTarget(), bitmap);
                    }
                }

                @Override
                public void c(Drawable drawable) {
                    super.c(drawable);
                    if (request.getListener() != null) {
                        request.getListener().onLoadingCancelled("", request.getTarget());
                    }
                }
            });
        } else {
            // The loading image is set as the background right away, before the request starts.
            if (request.getLoadingResId() != 0) {
                request.getTarget().setBackgroundResource(request.getLoadingResId());
            }
            builder.a(new com.bumptech.glide.f.b.e<com.bumptech.glide.load.resource.a.b_2>() {

                @Override
                public void a(com.bumptech.glide.load.resource.a.b_2 arg0,
                               com.bumptech.glide.f.a.c<? super com.bumptech.glide.load.resource.a.b_2> arg1) {
                    Bitmap bitmap = null;
                    if (arg0 instanceof GlideBitmapDrawable) {
                        bitmap = ((GlideBitmapDrawable) arg0).getBitmap();
                    }
                    // setBackground exists only from Jelly Bean on, so on older releases the view
                    // is left unchanged.
                    if (request.getTarget() != null
                            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        request.getTarget().setBackground(arg0);
                    }
                    if (request.getListener() != null) {
                        request.getListener().onLoadingComplete("", request.getTarget(), bitmap);
                    }
                }

                @Override
                public void c(Drawable placeholder) {
                    super.c(placeholder);
                    if (request.getListener() != null) {
                        request.getListener().onLoadingCancelled("", request.getTarget());
                    }
                }

                @Override
                public void a(Exception e, Drawable errorDrawable) {
                    super.a(e, errorDrawable);
                    if (request.getErrorResId() != 0) {
                        // Assumes a non-null target whenever an error id is set.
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
     * Values 1 to 4 map to LOW through IMMEDIATE; 0 and any other value fall back to IMMEDIATE.
     */
    private void applyPriority(ImageRequest request, d_2 builder) {
        switch (request.getPriority()) {
            case 1:
                builder.a(Priority.LOW);
                break;
            case 2:
                builder.a(Priority.NORMAL);
                break;
            case 3:
                builder.a(Priority.HIGH);
                break;
            case 4:
                builder.a(Priority.IMMEDIATE);
                break;
            default:
                builder.a(Priority.IMMEDIATE);
                break;
        }
    }

    /**
     * Type 1 uses a resource placeholder and type 3 a transition; any other type sets neither.
     */
    private void applyPlaceholder(ImageRequest request, d_2 builder) {
        if (request.getPlaceholderType() == 1) {
            builder.a(request.getPlaceholderResId());
        } else if (request.getPlaceholderType() == 3) {
            builder.a(request.getTransition());
        }
    }

    @Nullable
    private d_2 buildRequest(ImageRequest request, RequestManager requestManager) {
        d_2 requestBuilder = null;
        if (!TextUtils.isEmpty(request.getUrl())) {
            requestBuilder = requestManager.a
                    (AppHelper.toFullUrl(request.getUrl()));
            Log.e("TAG", "getUrl : " + request.getUrl());
        } else if (!TextUtils.isEmpty(request.getFilePath())) {
            requestBuilder = requestManager.a
                    (AppHelper.toFullUrl(request.getFilePath()));
            Log.e("TAG", "getFilePath : " + request.getFilePath());
        } else if (!TextUtils.isEmpty(request.getContentUri())) {
            requestBuilder = requestManager.a(Uri.parse(request.getContentUri()));
            Log.e("TAG", "getContentProvider : " + request.getContentUri());
        } else if (request.getResId() > 0) {
            requestBuilder = requestManager.a(Integer.valueOf(request.getResId()));
            Log.e("TAG", "getResId : " + request.getResId());
        } else if (request.getFile() != null) {
            requestBuilder = requestManager.a(request.getFile());
            Log.e("TAG", "getFile : " + request.getFile());
        } else if (!TextUtils.isEmpty(request.getAssetsPath())) {
            requestBuilder = requestManager.a(request.getAssetsPath());
            Log.e("TAG", "getAssertspath : " + request.getAssetsPath());
        } else if (!TextUtils.isEmpty(request.getRawPath())) {
            requestBuilder = requestManager.a(request.getRawPath());
            Log.e("TAG", "getRawPath : " + request.getRawPath());
        }
        return requestBuilder;
    }
}
