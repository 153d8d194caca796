/*
 * Holds one doodle as a plain bean with a getter and setter per field and no logic of its own. A
 * doodle is either drawn, with its strokes in datas, or typed, with referFont and the font fields
 * set and, as the load test shows, datas null. DataUtil.saveCharactersData stores a DChar and
 * gives it a positive id, and the loaders hand one back with its canvas, stroke and font values
 * already scaled to the screen.
 */
package com.telmevik.android.app.doodle.adapter;

import android.graphics.Bitmap;

import java.util.List;

/**
 * One doodle: its strokes or its reference font text, the canvas it was drawn on, its clip
 * rectangle and its list icon.
 */
public class DChar {
    /**
     * Zero until DataUtil.saveCharactersData stores the doodle; the save test expects a value
     * above zero afterwards.
     */
    private long            id;
    private String          name;
    /**
     * One Stroke per finger stroke, in drawing order; null for a doodle made from reference font
     * text.
     */
    private List<Stroke>    datas;
    /**
     * The canvas size at save time, scaled on load: the width by the longer screen side over the
     * stored width, the height by the shorter side over the stored height.
     */
    private int             canvasWidth;
    private int             canvasHeight;
    private float           charStrokeWidth;
    /**
     * The tests set 1 for a doodle typed as text and leave 0 for a drawn one.
     */
    private int             createType;
    private String          referFont;
    private int             fontSize;
    /**
     * Scaled on load like the canvas, x by the width factor and y by the height factor, then cast
     * to int.
     */
    private int             fontX;
    private int             fontY;
    private int             fontColor;
    /**
     * Chooses which list the doodle belongs to; the tests use the types 0, 1 and 2.
     */
    private int             doodleType;
    private int             left;
    private int             top;
    private int             right;
    private int             bottom;
    /**
     * Shown as the row icon; the stored rows of the list load with it set.
     */
    private Bitmap          charIconImage;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public List<Stroke> getDatas() { return datas; }
    public void setDatas(List<Stroke> datas) { this.datas = datas; }
    public int getCanvasWidth() { return canvasWidth; }
    public void setCanvasWidth(int canvasWidth) { this.canvasWidth = canvasWidth; }
    public int getCanvasHeight() { return canvasHeight; }
    public void setCanvasHeight(int canvasHeight) { this.canvasHeight = canvasHeight; }
    public float getCharStrokeWidth() { return charStrokeWidth; }
    public void setCharStrokeWidth(float charStrokeWidth) { this.charStrokeWidth = charStrokeWidth; }
    public int getCreateType() { return createType; }
    public void setCreateType(int createType) { this.createType = createType; }
    public String getReferFont() { return referFont; }
    public void setReferFont(String referFont) { this.referFont = referFont; }
    public int getFontSize() { return fontSize; }
    public void setFontSize(int fontSize) { this.fontSize = fontSize; }
    public int getFontX() { return fontX; }
    public void setFontX(int fontX) { this.fontX = fontX; }
    public int getFontY() { return fontY; }
    public void setFontY(int fontY) { this.fontY = fontY; }
    public int getFontColor() { return fontColor; }
    public void setFontColor(int fontColor) { this.fontColor = fontColor; }
    public int getDoodleType() { return doodleType; }
    public void setDoodleType(int doodleType) { this.doodleType = doodleType; }
    public int getLeft() { return left; }
    public void setLeft(int left) { this.left = left; }
    public int getTop() { return top; }
    public void setTop(int top) { this.top = top; }
    public int getRight() { return right; }
    public void setRight(int right) { this.right = right; }
    public int getBottom() { return bottom; }
    public void setBottom(int bottom) { this.bottom = bottom; }
    public Bitmap getCharIconImage() { return charIconImage; }
    public void setCharIconImage(Bitmap charIconImage) { this.charIconImage = charIconImage; }
}
