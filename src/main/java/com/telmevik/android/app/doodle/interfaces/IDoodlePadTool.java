/*
 * Contract for a drawing tool that takes touch down, move and up points, draws onto a Canvas,
 * reports whether anything was drawn and exposes its Stroke.
 */
package com.telmevik.android.app.doodle.interfaces;

import android.graphics.Canvas;
import android.graphics.Path;

import com.telmevik.android.app.doodle.adapter.Stroke;

public interface IDoodlePadTool {

    void setPath(Path path);

    void touchDown(float x, float y);

    void touchMove(float x, float y);

    void touchUp(float x, float y);

    void draw(Canvas canvas);
    
    boolean hasDraw();
    
    Stroke getStrokeData();
    
    void cleanAll();
    
    void clearStrokeData();
}
