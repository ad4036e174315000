/*
 * Crops a Glide bitmap to a centred circle and strokes a ring of the given width and colour just
 * inside its edge. The Context constructor looks up Glide's shared bitmap pool and delegates to
 * the pool constructor, which builds the stroke paint once; transform then reuses that paint and
 * pool for every bitmap it processes.
 */
package com.rendalio.station.framework.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * 将图片裁剪为圆形并绘制边框
 */

public class CircleBorderTransformation implements Transformation<Bitmap> {

    private BitmapPool bitmapPool;
    private float borderWidth;
    private Paint borderPaint;

    public CircleBorderTransformation(Context context, int borderWidth, int borderColor) {
        this(Glide.get(context).getBitmapPool(), borderWidth, borderColor);
    }


    public CircleBorderTransformation(BitmapPool pool, int borderWidth, int borderColor) {
        this.bitmapPool = pool;
        this.borderWidth = borderWidth;

        borderPaint = new Paint();
        borderPaint.setDither(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(this.borderWidth);
    }


    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();

        // Side of the square output is the shorter source side minus half the border width,
        // truncated to int; e.g. 200x100 with border 10 gives 100 - 5 = 95.
        int size = (int) (Math.min(source.getWidth(), source.getHeight()) - (borderWidth / 2));

        // Offsets that centre that square: for the example, x = (200 - 95) / 2 = 52 and y = (100 -
        // 95) / 2 = 2; with a nonzero border even a square source gets a small offset.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        // Reuses a pooled ARGB_8888 bitmap of that size when one is available and allocates a new
        // one when the pool returns null.
        Bitmap result = bitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader =
                new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        // Shifts the source by (-x, -y) whenever it was not square, so the circle shows its centre.
        if (x != 0 || y != 0) {
            // source isn't square, move viewport to center
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        if (borderPaint != null) {
            // The stroke is centred on its path, so the ring is inset by half the stroke to keep
            // it inside the bitmap; with r = 47.5 and border 10 it spans 37.5 to 47.5.
            float borderRadius = r - borderWidth / 2;
            canvas.drawCircle(r, r, borderRadius, borderPaint);
        }

        return BitmapResource.obtain(result, bitmapPool);
    }

    @Override
    public String getId() {
        // Every instance reports the same id whatever its border width or colour.
        return getClass().getName();
    }
}
