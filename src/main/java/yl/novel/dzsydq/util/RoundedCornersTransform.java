/*
 * Glide transformation that redraws the source into an ARGB bitmap of the same size as a rounded
 * rectangle filled through a shader, so the corners outside the arcs stay transparent.
 */
package yl.novel.dzsydq.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Rounds the corners of the image with the given radius in dp.
 */
public class RoundedCornersTransform extends BitmapTransformation {
    private final int radius;

    public RoundedCornersTransform(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // The radius is held in dp and converted on each call; for example, 4 dp at density 2 is 8
        // px.
        float px = DensityUtils.dpToPx(radius);
        new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), px, px, paint);
        return result;
    }

    @Override
    public String getId() {
        // The cache key carries the dp radius, so different radii are cached apart.
        return "RoundedCornersTransform" + radius;
    }
}
