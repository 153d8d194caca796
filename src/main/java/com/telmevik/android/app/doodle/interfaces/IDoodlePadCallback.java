/*
 * Lets a listener react when a DoodlePadView reports a touch going down or up, receiving the view
 * and the event.
 */
package com.telmevik.android.app.doodle.interfaces;

import android.view.MotionEvent;

import com.telmevik.android.app.doodle.view.DoodlePadView;

public interface IDoodlePadCallback {

    void onTouchUp(DoodlePadView doodlePadView, MotionEvent event);

    void onTouchDown(DoodlePadView doodlePadView, MotionEvent event);

}
