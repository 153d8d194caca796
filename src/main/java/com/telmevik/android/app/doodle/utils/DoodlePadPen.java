/*
 * Turns one finger stroke into a smoothed Path and a Stroke record at once. touchDown starts both
 * at the first point, each touchMove adds a quadratic segment, and touchUp ends with a straight
 * line to the last point. The calls must come in that order, because touchDown makes the Stroke
 * that the later calls fill. draw paints the current path with getPaint, which a subclass can
 * override to change only the ink.
 */
package com.telmevik.android.app.doodle.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.telmevik.android.app.doodle.AppApplication;
import com.telmevik.android.app.doodle.adapter.Stroke;
import com.telmevik.android.app.doodle.interfaces.IDoodlePadTool;

/**
 * A pen for one stroke: a smooth path through the touch points, recorded as Stroke data in the
 * order that AppApplication.createPathWithData reads it back.
 */
public class DoodlePadPen implements IDoodlePadTool {
    protected int m_penSize;
    protected int m_penColor;
    private Path m_path = new Path();
    private Stroke m_stroke = new Stroke();
    private float m_curX;
    private float m_curY;
    /**
     * Set only by touchMove and never cleared here, so a tap with no move leaves it false.
     */
    private boolean m_hasDraw = false;

    public DoodlePadPen(int penSize, int penColor) {
        m_penSize = penSize;
        m_penColor = penColor;
    }

    @Override
    public void setPath(Path path) {
        // Later touches draw into the given path, and cleanAll resets that one.
        m_path = path;
    }

    @Override
    public void touchDown(float x, float y) {
        m_path.reset();
        m_path.moveTo(x, y);
        m_curX = x;
        m_curY = y;
        m_stroke = new Stroke();
        m_stroke.moveToX = x;
        m_stroke.moveToY = y;
        m_stroke.strokeColor = m_penColor;
        m_stroke.strokeWidth = m_penSize;
    }

    @Override
    public void touchMove(float x, float y) {
        // The control point is the previous touch and the end is the midpoint to the new one: from
        // (100, 100), a move to (160, 130) adds control (100, 100) and end (130, 115).
        float endX = (x + m_curX) / 2;
        float endY = (y + m_curY) / 2;
        m_path.quadTo(m_curX, m_curY, endX, endY);
        // Four floats per move, in the order control x, control y, end x, end y, the same order as
        // the path segment.
        m_stroke.quadTo.add(m_curX);
        m_stroke.quadTo.add(m_curY);
        m_stroke.quadTo.add(endX);
        m_stroke.quadTo.add(endY);
        m_curX = x;
        m_curY = y;
        m_hasDraw = true;
    }

    @Override
    public void touchUp(float x, float y) {
        m_path.lineTo(x, y);
        m_stroke.lineToX = x;
        m_stroke.lineToY = y;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(m_path, getPaint());
    }

    protected Paint getPaint() {
        return AppApplication.getInstance().getPenPaint(m_penSize, m_penColor);
    }

    @Override
    public boolean hasDraw() {
        return m_hasDraw;
    }

    @Override
    public Stroke getStrokeData() {
        return m_stroke;
    }

    @Override
    public void cleanAll() {
        m_path.reset();
    }

    @Override
    public void clearStrokeData() {
        // Only the next touchDown gives the pen a Stroke to fill again.
        m_stroke = null;
    }
}
