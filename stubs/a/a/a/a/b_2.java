/*
 * A stand-in for the Glide transformation GlideImageLoader names as a.a.a.a.b_2 (transform type 3),
 * because its library is not served here. Nothing in the app says what it does, so this plain
 * stand-in returns the bitmap unchanged.
 */
package a.a.a.a;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class b_2 extends BitmapTransformation {

    public b_2(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return toTransform;
    }

    @Override
    public String getId() {
        return "a.a.a.a.b_2";
    }
}
