/*
 * Contract for a loader that takes a built ImageRequest and starts its load.
 */
package com.rendalio.station.framework.imageloader;

public interface ImageLoader {
    public void load(ImageRequest request);
}
