/*
 * Static shortcuts that build an ImageRequest, set a resource id or URL plus an ImageView target,
 * and start the load at once through show.
 */
package com.rendalio.station.framework.imageloader;

import android.content.Context;
import android.widget.ImageView;

public class ImageDisplayHelper {
    public static int fadeDuration = 250;

    public static ImageRequest request(Context context) {
        return new ImageRequest(context);
    }

    /**
     * Animate true makes the loader cross-fade instead of calling dontAnimate.
     */
    public static void displayResFade(Context context, ImageView view, int resId) {
        request(context).setResId(resId).setTarget(view)
                .setAnimate(true).show();
    }

    public static void displayRes(Context context, ImageView view, int resId) {
        request(context).setResId(resId).setTarget(view).show();
    }

    public static void displayUrl(Context context, String url, ImageView view) {
        request(context).setUrl(url).setTarget(view).show();

    }

}
