/*
 * Plain data for one stroke: move-to and line-to coordinates, colour, width, and quadTo as a flat
 * list of floats.
 */
package com.telmevik.android.app.doodle.adapter;

import java.util.ArrayList;
import java.util.List;

public class Stroke {
    public float            lineToX;
    public float            lineToY;
    public float            moveToX;
    public float            moveToY;
    public int              strokeColor;
    public float            strokeWidth;
    public List<Float>      quadTo = new ArrayList<Float>();
}
