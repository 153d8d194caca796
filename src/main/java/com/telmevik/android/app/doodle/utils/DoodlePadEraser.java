/*
 * Reuses the pen's path and stroke recording, swapping only its paint for one that wipes pixels
 * instead of painting them.
 */
package com.telmevik.android.app.doodle.utils;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.telmevik.android.app.doodle.AppApplication;

/**
 * Handles touches like the pen, but clears the pad's bitmap along its path.
 */
public class DoodlePadEraser extends DoodlePadPen {

    public DoodlePadEraser(int eraserSize) {
        super(eraserSize, Color.TRANSPARENT);
    }

    @Override
    protected Paint getPaint() {
        Paint paint = AppApplication.getInstance().getPenPaint(m_penSize, Color.TRANSPARENT);
        // CLEAR sets colour and alpha to zero under the path, so the colour passed to getPenPaint
        // has no effect.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        return paint;
    }
}
