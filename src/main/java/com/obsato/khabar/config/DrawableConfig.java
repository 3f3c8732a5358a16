package com.obsato.khabar.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Bitmaps for the share card: a drawable drawn into a bitmap, and a rounded provider logo.
 */
public class DrawableConfig {

    public static Bitmap getBitmapFromResources(Context context, int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        // Drawables with no intrinsic size, such as a plain colour, report -1. Using at least 1 px
        // keeps createBitmap from throwing.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The image scaled to size x size with rounded corners of the given radius, or as a circle.
     */
    public static Bitmap createRoundedImages(Context context, Bitmap image, int radius, int size, boolean circle) {
        // Filtering smooths the scaled image.
        Bitmap scaled = Bitmap.createScaledBitmap(image, size, size, true);
        Bitmap rounded = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints the image inside whatever shape is drawn, so drawing the rounded
        // rectangle cuts out the corners. CLAMP never applies, because the shape matches the
        // bitmap.
        paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Half the side turns the square into a circle, e.g. size 96 gives a corner of 48. radius
        // is ignored when circle is true.
        float corner = circle ? size / 2f : radius;
        new Canvas(rounded).drawRoundRect(new RectF(0, 0, size, size), corner, corner, paint);
        return rounded;
    }
}
