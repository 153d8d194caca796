/*
 * On creation the application registers itself as a static singleton, reads the screen size, and
 * fills a 16-colour pool. It also creates an array with one slot per doodle type to hold character
 * lists. Most of the code draws characters (DChar) onto bitmaps: stroke data becomes a Path made
 * of a moveTo, several quadratic segments and a closing lineTo, while typed characters are drawn
 * as centred text. Clipped drawing needs setDoodleImageClipRect to store a padded bounding box on
 * the DChar first; createClipDoodleImage, createDoodleIconImage and compare all rely on it.
 * compare scores a drawing against a reference by pixel overlap, optionally after a stroke-order
 * check. Fonts must be copied out of assets before createFontFace can load them.
 */
package com.telmevik.android.app.doodle;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import com.quarador.kidswordpad.R;
import com.telmevik.android.app.doodle.adapter.DChar;
import com.telmevik.android.app.doodle.adapter.Stroke;
import com.telmevik.android.app.doodle.db.DataBaseHelper;
import com.telmevik.android.app.doodle.utils.BitmapUtil;
import com.telmevik.android.app.doodle.utils.CommonDef;
import com.telmevik.android.app.doodle.utils.DataUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import w.tkf.adjv.odtw;

public class AppApplication extends Application {

	public static String TAG = "AAppDoodleDemo";
	
	private static AppApplication instance;
	
	// Doodle
	private boolean strokesOrderDraw = true;// 笔顺书写
	private boolean strokesOrderCompare = false;// 笔顺对比

	// cache dir
	public String fontSavePath;
	public String fileSavePath;

	// font style
	private Typeface bwFontFace;
	private Typeface dadhandFontface;
	// screen width in pixels
    public int screenWidth;
	// screen height in pixels
    public int screenHeight;

    /** doodle backgroudn resource id */
    private int doodleBgResId = R.drawable.bg_blank;

    // 当前doodle类型
    private int doodleType;

    /**
     * Holds one character list per doodle type, indexed by doodleType. init creates the array with
     * every slot null, so setChars must fill the current type's slot before addChar runs, and
     * getChars returns null for a type that was never set.
     */
    private List<DChar>[] doodles;
    
    public int[] Colors = new int[16];// Color pool...
    public boolean sound = true;
    public int timeleft = 15;// 游戏时间
    public boolean stroke_order = false;// 笔顺动画指导，true:开启，false：关闭
    public String version_type = ""; // 版本类型
    
    public static AppApplication getInstance(){
    	return instance;
    }
	
	@Override
	public void onCreate() {
		super.onCreate();
		// The instance is stored before init runs, so getInstance returns null only before
		// onCreate.
		instance = this;
		init();
	}

    public String getVersion() {
        // This value is returned when the package lookup fails.
        String version = "0.0.0";
        PackageManager pm = this.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(this.getPackageName(), 0);
            version = pi.versionName;
            
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
    
    /**
     * Builds "ver " followed by the package versionName, or by "0.0.0" when the lookup fails.
     */
    public String getVersionStr(){
    	StringBuilder stb = new StringBuilder();
    	stb.append("ver ").append(getInstance().getVersion());
    	return stb.toString();
    }
    
	public final int PRECISION_LOW = 0;
    /**
     * Half the side of the square that compareStrokesOrder tolerates around each reference
     * endpoint. For a reference x of 300, accepted x values run from 200 to 399.
     */
    public final int DEVIATION = 100;
	private void init(){
        // cache paths in the app cache dir
        fontSavePath = getCacheDir().getAbsolutePath();
        fileSavePath = getCacheDir().getAbsolutePath();
    	
    	DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
    	screenWidth = dm.widthPixels;
    	screenHeight = dm.heightPixels;
    	
    	DataUtil.init(getApplicationContext());
    	// Every slot starts null; see doodles.
    	doodles = new ArrayList[CommonDef.DOODLE_TYPE_NUM];
    	
    	// Sixteen fully opaque ARGB entries; getColors picks from these by index 0 to 15.
    	Colors[0] = 0xFF00FFFF;
    	Colors[1] = 0xFF000000;
    	Colors[2] = 0xFF0000FF;
    	Colors[3] = 0xFFFF00FF;
    	Colors[4] = 0xFF808080;
    	Colors[5] = 0xFF008000;
    	Colors[6] = 0xFF00FF00;
    	Colors[7] = 0xFF800000;
    	Colors[8] = 0xFF000080;
    	Colors[9] = 0xFF808000;
    	Colors[10] = 0xFF800080;
    	Colors[11] = 0xFFFF0000;
    	Colors[12] = 0xFFC0C0C0;
    	Colors[13] = 0xFF008080;
    	Colors[14] = 0xFFFFFFFF;
    	Colors[15] = 0xFFFFFF00;
	}

	public int[] getColors(){
    	// Picks two different pool indices, rolling the second again until it differs from the
    	// first, and returns the colours rather than the indices.
    	int[] c = new int[2];
    	c[0] = (int)(Math.random()*16);
    	do{
    		c[1] = (int)(Math.random()*16);
    	}while(c[0] == c[1]);
    	c[0] = Colors[c[0]];
    	c[1] = Colors[c[1]];
    	return c;
	}
	
	/**将assets文件夹中的字体文件copy到cache上*/
	public void copyFileFromAssetsToSD() {
		// Both fonts are copied before createFontFace, which reads them from the cache by file
		// name. If a copy throws, the typefaces are not created.
		try {
			DataUtil.copyBigFileFromAssets(this, "fonts", fontSavePath, "fzkatjw.ttf");
			DataUtil.copyBigFileFromAssets(this, "fonts-dadhand", fontSavePath, "dadhand.ttf");

			getInstance().createFontFace();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**将assets文件夹中的kidswordpad.db文件copy到内存cache上*/
	public void copyDBFromAssetsToCache() {
		try {
			DataUtil.copyBigFileFromAssets(this, "db", fileSavePath, DataBaseHelper.DATABASE_NAME);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/** 创建字体 */
	public void createFontFace(){
		// Reads the files that copyFileFromAssetsToSD wrote, so it must run after that copy.
		bwFontFace = Typeface.createFromFile(fontSavePath + File.separator + "fzkatjw.ttf");
		dadhandFontface = Typeface.createFromFile(fontSavePath + File.separator + "dadhand.ttf");
	}

    public Typeface getBwFontFace() {
        return bwFontFace;
    }

    public Typeface getDadhandFontFace() {
        return dadhandFontface;
    }

    public void setBwFontFace(Typeface bwFontFace) {
        this.bwFontFace = bwFontFace;
    }

    public int getDoodleType() {
        return doodleType;
    }

    public void setDoodleType(int doodleType) {
        this.doodleType = doodleType;
    }

    public boolean isStrokesOrderDraw() {
        return strokesOrderDraw;
    }

    public void setStrokesOrderDraw(boolean strokesOrderDraw) {
        this.strokesOrderDraw = strokesOrderDraw;
    }

    public boolean isStrokesOrderCompare() {
        return strokesOrderCompare;
    }

    public void setStrokesOrderCompare(boolean strokesOrderCompare) {
        this.strokesOrderCompare = strokesOrderCompare;
    }

	public int getDoodleBgResId() {
		return doodleBgResId;
	}

	public void setDoodleBgResId(int doodleBgResId) {
		this.doodleBgResId = doodleBgResId;
	}

	/**
	 * Each of these three methods works on the slot for the current doodleType.
	 */
	public List<DChar> getChars() { return this.doodles[doodleType]; }

	public void setChars(List<DChar> doodleList) { this.doodles[doodleType] = doodleList; }

	public void addChar(DChar dchar){ this.doodles[doodleType].add(dchar); }

	/** 获取画笔 */
	public Paint getPenPaint(int penSize, int penColor) {
		Paint m_penPaint = new Paint();
		m_penPaint.setAntiAlias(true);	 //抗锯齿
		m_penPaint.setDither(true);
		m_penPaint.setColor(penColor);	//画笔颜色
		m_penPaint.setStrokeWidth(penSize);	 //设置画笔粗细
		m_penPaint.setStyle(Paint.Style.STROKE); 	   //设置画笔的样式为描边
		m_penPaint.setStrokeJoin(Paint.Join.ROUND); 	 //设置落笔
		m_penPaint.setStrokeCap(Paint.Cap.ROUND); 	//设置起笔
		return m_penPaint;
	}

    /**
     * Centre alignment makes the x passed to drawText the horizontal centre of the text, and
     * bwFontFace is applied, so fonts should be created first.
     */
    public Paint getInputCharPaint(int fontSize, int fontColor){
        Paint m_penPaint = new Paint();
        m_penPaint.setColor(fontColor);    //设置颜色
        m_penPaint.setStyle(Paint.Style.FILL);    //设置样式为实心
        m_penPaint.setTextSize(fontSize);
        m_penPaint.setTextAlign(Paint.Align.CENTER);
        m_penPaint.setTypeface(bwFontFace);
        return m_penPaint;
    }

    /**
     * stroke.quadTo is a flat list holding four floats per segment: control x, control y, end x,
     * end y. Its size must be a multiple of 4, or get(i+3) throws. For example, 8 values give two
     * quadratic segments between the moveTo and the final lineTo.
     */
    public Path createPathWithData(Stroke stroke){
        if(stroke == null) return null;

        // draw as stroke path
        Path path = new Path();
        path.moveTo(stroke.moveToX, stroke.moveToY);
        for (int i = 0; i < stroke.quadTo.size(); i += 4) {
            // quadTo(quadFrom.x,quadFrom.y,quadTo.x,quadTo.y)
            path.quadTo(stroke.quadTo.get(i).floatValue(), stroke.quadTo.get(i+1).floatValue(),
                    stroke.quadTo.get(i+2).floatValue(), stroke.quadTo.get(i+3).floatValue());
        }
        path.lineTo(stroke.lineToX, stroke.lineToY);
        return path;
    }

    /**
     * Same path as the overload above, but every point is shifted by the clip box origin into
     * clip-bitmap coordinates. With left 75 and top 40, a moveTo at (100, 60) becomes (25, 20).
     */
    public Path createPathWithData(Stroke stroke, int left, int top){
        if(stroke == null) return null;

        // draw as stroke path
        Path path = new Path();
        path.moveTo(stroke.moveToX-left, stroke.moveToY-top);
        for (int i = 0; i < stroke.quadTo.size(); i += 4) {
            // quadTo(quadFrom.x,quadFrom.y,quadTo.x,quadTo.y)
            path.quadTo(stroke.quadTo.get(i).floatValue()-left, stroke.quadTo.get(i+1).floatValue()-top,
                    stroke.quadTo.get(i+2).floatValue()-left, stroke.quadTo.get(i+3).floatValue()-top);
        }
        path.lineTo(stroke.lineToX-left, stroke.lineToY-top);
        return path;
    }

    /**
     * Builds the path one segment per call so that a stroke can be animated; the caller advances
     * index starting from 0. With 8 quadTo values, index 0 adds the moveTo and the first segment
     * and returns false, index 1 adds the second segment and returns false, and index 2 adds the
     * lineTo and returns true. A null path or stroke returns true at once.
     */
    public boolean genPathWithData(Path path, Stroke stroke, int index){
        boolean isEnd = true;
        if(path == null || stroke == null) return isEnd;

        if(index == 0){
            path.moveTo(stroke.moveToX, stroke.moveToY);
        }
        if(index < stroke.quadTo.size()/4){
            path.quadTo(stroke.quadTo.get(index*4).floatValue(), stroke.quadTo.get(index*4+1).floatValue(),
                    stroke.quadTo.get(index*4+2).floatValue(), stroke.quadTo.get(index*4+3).floatValue());
            isEnd = false;
        }else{
            path.lineTo(stroke.lineToX, stroke.lineToY);
        }
        return isEnd;
    }

    /**
     * strokeColor 0, which equals Color.TRANSPARENT, means use each item's stored colour. isOpaque
     * switches the paint to CLEAR mode, so the character's shape is erased from the canvas rather
     * than drawn.
     */
    public void handleDoodleImage(DChar dchar, Canvas canvas, boolean isOpaque, int strokeColor){
        if(dchar == null){return;}
        // draw font
        if(dchar.getCreateType() == 1 && dchar.getDatas() == null){
            Paint mCharPaint = getInstance().getInputCharPaint(dchar.getFontSize() , (strokeColor == 0 ? dchar.getFontColor() : strokeColor));
            if(isOpaque) {
                mCharPaint.setColor(Color.TRANSPARENT);
                mCharPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            }
            // function of drawText(String text, float x, float y, Paint paint)
            // just like setTextAlign(Paint.Align.LEFT) will set the left bottom of font position
            canvas.drawText(dchar.getReferFont(), dchar.getFontX(), dchar.getFontY(), mCharPaint);

            // draw stroke
        }else{
            List<Stroke> datas = dchar.getDatas();
            if(datas == null || datas.size() <= 0) return;
            // reset paint
            Paint mPenPaint = getInstance().getPenPaint(CommonDef.MIDDLE_PEN_WIDTH, Color.BLACK);
            if(isOpaque) {
                mPenPaint.setColor(Color.TRANSPARENT);
                mPenPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            }

            // draw stroke
            for (Stroke stroke : datas) {
                if (stroke == null) continue;

                // draw as stroke path
                Path  mPath = getInstance().createPathWithData(stroke);

                if (!isOpaque) {
                    mPenPaint.setColor(strokeColor == 0 ? stroke.strokeColor : strokeColor);
                }

                // The width comes from each stroke, so the width passed to getPenPaint is replaced
                // before any path is drawn.
                mPenPaint.setStrokeWidth(stroke.strokeWidth);
                canvas.drawPath(mPath, mPenPaint);
            }
        }
    }

    /**
     * The bitmap is the full canvas size stored on the character, so points need no offset.
     */
    public Bitmap createDoodleImage(DChar dchar) {
        Bitmap doodleBitmap = Bitmap.createBitmap(dchar.getCanvasWidth(), dchar.getCanvasHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas doodleCanvas = new Canvas(doodleBitmap);

        handleDoodleImage(dchar, doodleCanvas, false, 0);

        return doodleBitmap;
    }

    /**
     * Same drawing as handleDoodleImage, shifted by the DChar's left and top. That box must
     * already be set by setDoodleImageClipRect.
     */
    public void handleClipDoodleImage(DChar dchar, Canvas canvas, boolean isOpaque, int strokeColor) {
        if(dchar == null){return;}
        // draw font
        if(dchar.getCreateType() == 1 && dchar.getDatas() == null){
            Paint mCharPaint = getInstance().getInputCharPaint(dchar.getFontSize() , (strokeColor == 0 ? dchar.getFontColor() : strokeColor));
            if(isOpaque) {
                mCharPaint.setColor(Color.TRANSPARENT);
                mCharPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            }
            canvas.drawText(dchar.getReferFont(), dchar.getFontX() - dchar.getLeft(), dchar.getFontY() - dchar.getTop(), mCharPaint);

            // draw stroke
        }else{
            List<Stroke> datas = dchar.getDatas();
            if(datas == null || datas.size() <= 0) return;
            // reset paint
            Paint mPenPaint = getInstance().getPenPaint(CommonDef.MIDDLE_PEN_WIDTH, Color.BLACK);
            if(isOpaque) {
                mPenPaint.setColor(Color.TRANSPARENT);
                mPenPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            }

            // draw stroke
            for (Stroke stroke : datas) {
                if (stroke == null) continue;

                // draw as stroke path
                Path mPath = getInstance().createPathWithData(stroke, dchar.getLeft(), dchar.getTop());

                if (!isOpaque) {
                    mPenPaint.setColor(strokeColor == 0 ? stroke.strokeColor : strokeColor);
                }

                mPenPaint.setStrokeWidth(stroke.strokeWidth);
                canvas.drawPath(mPath, mPenPaint);
            }
        }
    }

    /**
     * Returns null when the stored box has zero or negative width or height, for example when the
     * clip rect was never computed and all four bounds are still 0.
     */
    public Bitmap createClipDoodleImage(DChar dchar){
        int width = dchar.getRight()-dchar.getLeft();
        int height = dchar.getBottom()-dchar.getTop();

        Bitmap doodleBitmap = null;
        if(width > 0 && height > 0){
            doodleBitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            Canvas doodleCanvas = new Canvas(doodleBitmap);
            handleClipDoodleImage(dchar, doodleCanvas, false, 0);
        }

        return doodleBitmap;
    }

    /**
     * 创建描图小图标
     */
    public void createDoodleIconImage(DChar dchar){
        if(dchar == null) return;
        int mIconSize = (int) getResources().getDimension(R.dimen.icon_size);

        // 计算裁剪矩形
        setDoodleImageClipRect(dchar);

        // 生成小块图片
        Bitmap bitmap = createClipDoodleImage(dchar);

        //裁剪
        Bitmap iconBitmap = BitmapUtil.getSizedBitmap(bitmap,mIconSize,mIconSize);

        dchar.setCharIconImage(iconBitmap);

        bitmap.recycle();
    }

    /**
     * Only characters of the current doodle type are processed; each icon is recycled and its
     * reference cleared before a collection is requested.
     */
    public void removeDoodleIconImage(){
        // close iconBitmap
        if(getInstance().getChars() != null) {
            for (DChar dchar : getInstance().getChars()) {
                if (dchar == null) continue;
                if (dchar.getCharIconImage() == null) continue;
                dchar.getCharIconImage().recycle();
                dchar.setCharIconImage(null);
            }
        }
        System.gc();
    }

    /** 计算单个Doodle图片大小 */
    private void setDoodleImageClipRect(DChar dchar){
        int left = dchar.getCanvasWidth();
        int top = dchar.getCanvasHeight();
        int right = 0;
        int bottom = 0;


        // draw font
        if(dchar.getDatas() == null){
            Paint mCharPaint = getInstance().getInputCharPaint(dchar.getFontSize() , dchar.getFontColor());
            int w = (int) mCharPaint.measureText(dchar.getReferFont());
            left = dchar.getFontX()-w/2;
            right = dchar.getFontX()+w/2;
            top = 0;
            bottom = dchar.getFontY();
            // draw stroke
        }else{
            List<Stroke> datas = dchar.getDatas();
            for (Stroke stroke : datas) {
                // moveTo Break Stroke
                if(left > stroke.moveToX){ left = (int) stroke.moveToX;}
                if(top > stroke.moveToY){ top = (int) stroke.moveToY;}
                if(right < stroke.moveToX){ right = (int) stroke.moveToX;}
                if(bottom < stroke.moveToY){ bottom = (int) stroke.moveToY;}

                // quadTo(quadFrom.x,quadFrom.y,quadTo.x,quadTo.y)
                int i = 0;
                // Even positions in quadTo are x values and odd positions are y values. Control
                // points are included, so the box can be larger than the drawn curve. Float-to-int
                // casts truncate toward zero.
                for (Float qt : stroke.quadTo) {
                    if(i%2 == 0){
                        if(left > qt){ left = qt.intValue();}
                        if(right < qt){ right = qt.intValue();}
                    }else{
                        if(top > qt){ top = qt.intValue();}
                        if(bottom < qt){ bottom = qt.intValue();}
                    }
                    i++;
                }

                // lineTo Break Stroke
                if(left > stroke.lineToX){ left = (int) stroke.lineToX;}
                if(top > stroke.lineToY){ top = (int) stroke.lineToY;}
                if(right < stroke.lineToX){ right = (int) stroke.lineToX;}
                if(bottom < stroke.lineToY){ bottom = (int) stroke.lineToY;}
            }
        }

        // 扩展边距
        left -= 25;
        top -= 25;
        right += 25;
        bottom += 25;

        dchar.setLeft(left);
        dchar.setTop(top);
        dchar.setRight(right);
        dchar.setBottom(bottom);
    }

    /**
     * Returns a score from 0 to 100. The score is 0 on null input, when the drawing has no
     * strokes, or when the enabled stroke-order check fails. Both clip boxes are recomputed here,
     * so any earlier box stored on either character is overwritten.
     */
    public int compare(DChar dchar, DChar referDChar){
        int result = 0;
        if(dchar == null || referDChar == null || dchar.getDatas() == null){
            return result;
        }

        // compare stroke order
        if(isStrokesOrderCompare() && referDChar.getDatas() != null) {
            boolean isStrokesOrderRight = compareStrokesOrder(dchar.getDatas(), referDChar.getDatas());
            if(!isStrokesOrderRight){
                return result;
            }
        }

        // 计算裁剪矩形
        setDoodleImageClipRect(referDChar);
        setDoodleImageClipRect(dchar);

        Bitmap doodleBitmap = createClipDoodleImage(dchar);// compare bitmap
        Bitmap referDoodleBitmap = createClipDoodleImage(referDChar);// refer bitmap

        int width = referDoodleBitmap.getWidth();
        int height = referDoodleBitmap.getHeight();

        int rightCount = 0;
        int compareCount = 0;
        int rightCount1 = 0;
        int compareCount1 = 0;
        //笔迹对比
        for (int i = 0; i < width; i++){
            for (int j = 0; j < height; j++){
                int referColor = referDoodleBitmap.getPixel(i, j);

                int color = 0;

                int dcharX = i+referDChar.getLeft();
                int dcharY = j+referDChar.getTop();

                boolean isInRect = dot_in_rect(dcharX, dcharY,
                                    dchar.getLeft(), dchar.getTop(), dchar.getRight()-dchar.getLeft(), dchar.getBottom()-dchar.getTop());

                // A reference pixel outside the drawing's box counts as a background miss, whether
                // or not the reference has ink there.
                if (!isInRect) {
                    compareCount1++;
                }else{
                    try{
                        // A read that throws is treated as transparent, which is the value 0.
                        color = doodleBitmap.getPixel(dcharX-dchar.getLeft(), dcharY-dchar.getTop());
                    }catch(Exception e){
                        color = 0;
                    }

                    // Reference ink pixels measure coverage, scored as rightCount over
                    // compareCount. Reference blank pixels measure how clean the background is,
                    // scored as rightCount1 over compareCount1.
                    if(referColor != Color.TRANSPARENT){
                        if(color != Color.TRANSPARENT){
                            rightCount++;
                        }
                        compareCount++;
                    }else{
                        if(color == Color.TRANSPARENT){
                            rightCount1++;
                        }
                        compareCount1++;
                    }
                }
            }
        }

        int s0 = 0;
        if(compareCount != 0){
            s0 = (rightCount*100)/compareCount;
        }
        int s1 = 0;
        if(compareCount1 != 0){
            s1 = (rightCount1*100)/compareCount1;
        }
        // The weaker of the two percentages decides the score. Integer division truncates, so 2 of
        // 3 gives 66. For example, s0 = 80 and s1 = 90 give 80, which becomes 90 after the +10
        // bonus for scores above 50. A score of 95 becomes 105 and is clamped to 100.
        result = Math.min(s0, s1);
        Log.v("s0:"+s0);
        Log.v("s1:"+s1);
        if(result > 50){
            result += 10;
        }
        result = Math.max(0, result);
        result = Math.min(100, result);

        return result;
    }

    /**
     * compare doodle stroke order
     */
    private boolean compareStrokesOrder(List<Stroke> datas, List<Stroke> referDatas) {
        boolean isStrokesOrderRight = false;
        if(datas == null || referDatas == null){return isStrokesOrderRight;}
        if(datas.size() != referDatas.size()){return isStrokesOrderRight;}

        isStrokesOrderRight = true;

        int i = 0;
        for (Stroke refer : referDatas) {
            Stroke stroke = datas.get(i);
            if (!dot_in_rect((int) stroke.moveToX, (int) stroke.moveToY,
                    (int) refer.moveToX - DEVIATION, (int) refer.moveToY - DEVIATION, DEVIATION * 2, DEVIATION * 2)) {
                isStrokesOrderRight = false;
                break;
            }
            if (!dot_in_rect((int) stroke.lineToX, (int) stroke.lineToY,
                    (int) refer.lineToX - DEVIATION, (int) refer.lineToY - DEVIATION, DEVIATION * 2, DEVIATION * 2)) {
                isStrokesOrderRight = false;
                break;
            }

            i++;
        }

        return isStrokesOrderRight;
    }

    /**
     * The rectangle is half-open: points on the left and top edges are inside, points on the right
     * and bottom edges are outside.
     */
    private boolean dot_in_rect(int dotX, int dotY, int rectX, int rectY, int rectW, int rectH) {
        return dotX >= rectX && dotX < rectX + rectW && dotY >= rectY && dotY < rectY + rectH;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        odtw.hlsv(this);
    }
}
