/*
 * A stand-in for the rounded-corners Glide transformation GlideImageLoader names as a.a.a.a.c,
 * because its library is not served here. A Glide 3 bitmap transformation: the bitmap is drawn
 * inset by the margin with its corners rounded to the radius. Only the corner type the app passes
 * (ALL) exists.
 */
package a.a.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class c extends BitmapTransformation {
    public enum a_2 {
        ALL
    }

    private final int radius;
    private final int margin;
    private final a_2 cornerType;

    public c(Context context, int radius, int margin, a_2 cornerType) {
        super(context);
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(margin, margin, width - margin, height - margin),
                radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        return "a.a.a.a.c(radius=" + radius + ", margin=" + margin + ", cornerType=" + cornerType + ")";
    }
}
