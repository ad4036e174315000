/*
 * Holds one lazily created GlideImageLoader and an app-wide Context that requests and
 * transformations fall back to.
 */
package com.rendalio.station.framework.imageloader;

import android.content.Context;

public class ImageLoaderProvider {
    private static ImageLoader loader;
    public static Context context;

    public static ImageLoader getInstance() {
        if (loader == null) {
            loader = new GlideImageLoader();
        }
        return loader;
    }
}
