package com.telmevik.android.app.doodle.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Bitmap helpers.
 */
public class BitmapUtil {

    /**
     * Returns src scaled to width x height as a new mutable bitmap, so the caller may recycle src.
     */
    public static Bitmap getSizedBitmap(Bitmap src, int width, int height) {
        Bitmap sized = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(sized);
        // A null source rect takes all of src. The filter flag smooths the resampling, e.g.
        // 100x100 into 50x50.
        canvas.drawBitmap(src, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return sized;
    }
}
