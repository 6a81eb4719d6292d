/*
 * Glide transformation that paints the largest centred square of the source as a filled circle on
 * a new ARGB bitmap and strokes a white ring inside its edge; the output side is the source's
 * shorter side.
 */
package yl.novel.dzsydq.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Crops the image to a centred circle with a white ring of the given width (px).
 */
public class CircleCropTransform extends BitmapTransformation {
    private final int borderWidth;

    public CircleCropTransform(Context context, int borderWidth) {
        super(context);
        this.borderWidth = borderWidth;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // For example, a 200x100 source gives size 100 and a crop starting at x 50, y 0.
        Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                (source.getHeight() - size) / 2, size, size);
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        border.setStyle(Paint.Style.STROKE);
        border.setColor(Color.WHITE);
        border.setStrokeWidth(borderWidth);
        // A stroke is centred on its path, so the radius shrinks by half the width to keep the
        // ring inside: width 4 on size 100 draws at 48, covering 46 to 50.
        canvas.drawCircle(radius, radius, radius - borderWidth / 2f, border);
        return result;
    }

    @Override
    public String getId() {
        // The width is part of the cache key, so rings of different widths are cached apart.
        return "CircleCropTransform" + borderWidth;
    }
}
