/*
 * Pen widths run 50, 25 and 2 and eraser widths 20, 10 and 5, so the small pen is thinner than the
 * small eraser while the other pen sizes are wider. Doodle types are the int codes 0 to 4.
 */
package com.telmevik.android.app.doodle.utils;

/**
 * Common definitions.
 */
public class CommonDef {

    public static final int LARGE_PEN_WIDTH = 50;
    public static final int MIDDLE_PEN_WIDTH = 25;
    public static final int SMALL_PEN_WIDTH = 2;
    
    public static final int LARGE_ERASER_WIDTH = 20;
    public static final int MIDDLE_ERASER_WIDTH = 10;
    public static final int SMALL_ERASER_WIDTH = 5;
    
    public static final int DOODLE_TYPE_DOODLE = 0;
    public static final int DOODLE_TYPE_WORD = 1;
    public static final int DOODLE_TYPE_SHAPE = 2;
    public static final int DOODLE_TYPE_ZHCN = 3;
    public static final int DOODLE_TYPE_NUM = 4;
}
