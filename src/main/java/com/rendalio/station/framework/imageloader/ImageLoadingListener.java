package com.rendalio.station.framework.imageloader;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Callbacks the loader's targets invoke on failure, success or clearing; imageUri is always passed
 * as an empty string.
 */
public interface ImageLoadingListener {

    void onLoadingFailed(String imageUri, View view, String failReason);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);
}
