/*
 * Gallery widget that never fling-scrolls and lets the base touch handling see each event in raw
 * screen coordinates, then puts the view-local coordinates back before returning.
 */
package com.quarador.kidswordpad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class TouchGallery extends Gallery {

    public TouchGallery(Context context) {
        this(context, null);
    }

    public TouchGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /* (non-Javadoc)
     * @see android.view.GestureDetector.OnGestureListener#onFling(android.view.MotionEvent, android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // don't do any spinning
        return false;
    }

    /* (non-Javadoc)
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The event object is changed in place below, so its view-local position is saved first.
        float realX = event.getX();
        float realY = event.getY();

        // hand the gallery raw screen coordinates
        event.setLocation(event.getRawX(), event.getRawY());

        // do the normal handling
        boolean result = super.onTouchEvent(event);

        // Restoring the saved position leaves the event as it arrived for any code that inspects
        // it after this call.
        event.setLocation(realX, realY);
        return result;
    }
}
