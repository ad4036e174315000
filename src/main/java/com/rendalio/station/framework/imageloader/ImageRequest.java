/*
 * Collects everything one image load needs: a source, an optional target view, sizing, priority,
 * placeholder, caching, transformation and a listener, set through setters that return this for
 * chaining. show passes the request to the loader from ImageLoaderProvider, which reads it back
 * through the getters. Several options here have only getters, so their zero or null defaults
 * decide behaviour: priority 0 means IMMEDIATE, diskCacheStrategy 0 caches the result, and
 * transformType 0 applies no transformation.
 */
package com.rendalio.station.framework.imageloader;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.ViewPropertyAnimation;

import java.io.File;

public class ImageRequest {
    private Context context;

    //from Network
    private String url;
    private float thumbnailMultiplier;

    //from storage
    private String filePath;
    private File file;

    //from resources
    private int resId;

    //from rawPath
    private String rawPath;

    //from assetsPath
    private String assetsPath;

    //from resolver
    private String contentUri;

    private boolean animate;

    //target
    private View target;
    /**
     * Raised only when an ImageView target is set; scaleType then holds that view's scale type,
     * which the loader restores once loading ends.
     */
    private boolean scaleTypeSet;
    private ImageView.ScaleType scaleType;

    private int width;
    private int height;

    private int priority;
    /**
     * 1 animates with placeholderResId, 3 with transition; other values add nothing.
     */
    private int placeholderType;
    private int placeholderResId;
    private ViewPropertyAnimation.Animator transition;
    private int loadingResId;
    private int errorResId;
    private int transformType;
    private int circleBorderWidth;
    private int borderWidth;
    /**
     * Defaults to white and is used only by the bordered circle transformation.
     */
    private int borderColor = Color.WHITE;
    /**
     * Two separate cache settings: the loader applies the enum first and the int code second, so
     * the int code decides the final strategy.
     */
    private com.bumptech.glide.load.engine.DiskCacheStrategy cacheStrategy;
    private int diskCacheStrategy;
    private ImageLoadingListener listener;


    public ImageRequest(Context context) {
        this.setContext(context);
    }

    /**
     * Falls back to the shared ImageLoaderProvider.context and caches it in the field, so a later
     * change there no longer affects this request.
     */
    public Context getContext() {
        if (this.context == null) {
            this.context = ImageLoaderProvider.context;
        }
        return this.context;
    }

    public ImageRequest setContext(Context context) {
        this.context = context;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public ImageRequest setUrl(String url) {
        this.url = url;
        // A URL ending in .gif turns animation on; e.g. setAnimate(false).setUrl("a.gif") ends
        // with animate true, while the reverse order ends false. Matching is case-sensitive, so
        // .GIF does not count.
        if (url != null && url.endsWith(".gif")) {
            this.setAnimate(true);
        }
        return this;
    }

    public float getThumbnailMultiplier() {
        return thumbnailMultiplier;
    }

    public String getFilePath() {
        return filePath;
    }

    public File getFile() {
        return file;
    }

    public int getResId() {
        return resId;
    }

    public ImageRequest setResId(int resId) {
        this.resId = resId;
        return this;
    }

    public String getRawPath() {
        return rawPath;
    }

    public String getAssetsPath() {
        return assetsPath;
    }

    public String getContentUri() {
        return contentUri;
    }

    public ImageRequest setAnimate(boolean animate) {
        this.animate = animate;
        return this;
    }

    public boolean isAnimate() {
        return animate;
    }

    public View getTarget() {
        return target;
    }

    /**
     * 添加View 参数，获取不同view的 scaleType 属性
     */
    public ImageRequest setTarget(View target) {
        // The scale type is read at call time; a change made on the view afterwards is not what
        // the loader restores.
        this.target = target;
        if (target != null && target instanceof ImageView) {
            scaleType = ((ImageView) target).getScaleType();
            scaleTypeSet = true;
        }
        return this;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPriority() {
        return priority;
    }

    public int getPlaceholderType() {
        return placeholderType;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public ViewPropertyAnimation.Animator getTransition() {
        return transition;
    }

    public int getLoadingResId() {
        return loadingResId;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public int getTransformType() {
        return transformType;
    }

    public int getCircleBorderWidth() {
        return circleBorderWidth;
    }

    public com.bumptech.glide.load.engine.DiskCacheStrategy getCacheStrategy() {
        return cacheStrategy;
    }

    public int getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public ImageLoadingListener getListener() {
        return listener;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public boolean isScaleTypeSet() {
        return scaleTypeSet;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public void show() {
        // Each call starts a new load using the request's state at that moment.
        ImageLoaderProvider.getInstance().load(this);
    }

}
