/*
 * Provides a drawing surface that keeps an off-screen bitmap the size of the view, paints pen or
 * eraser strokes into it from touch input, and replays strokes for undo and redo. Once the size is
 * known, createStrokeBitmap decodes the background resource, scales it to the canvas and binds
 * m_canvas to it. It then calls genDescribeReferChar, so any reference character is drawn or
 * animated over the fresh background. Finished strokes go to the inner undo stack, and undo and
 * redo rebuild the bitmap and redraw the kept tools in order. A Handler posts stroke-order
 * animation steps until detach cancels them.
 */
package com.telmevik.android.app.doodle.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telmevik.android.app.doodle.AppApplication;
import com.telmevik.android.app.doodle.Log;
import com.telmevik.android.app.doodle.adapter.DChar;
import com.telmevik.android.app.doodle.adapter.Stroke;
import com.telmevik.android.app.doodle.interfaces.IDoodlePadCallback;
import com.telmevik.android.app.doodle.interfaces.IDoodlePadTool;
import com.telmevik.android.app.doodle.interfaces.IUndoCommand;
import com.telmevik.android.app.doodle.utils.BitmapUtil;
import com.telmevik.android.app.doodle.utils.CommonDef;
import com.telmevik.android.app.doodle.utils.DoodlePadEraser;
import com.telmevik.android.app.doodle.utils.DoodlePadPen;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class DoodlePadView extends View implements IUndoCommand {
	/**
	 * Number of tools that stay undoable. When more are pushed, the older ones stay drawn but
	 * leave the undo history.
	 */
	public static final int UNDO_SIZE = 20;
	/**
	 * setStrokeType and setStrokeSize ignore STROKE_NONE, because it falls to their default
	 * branches.
	 */
	public static final int STROKE_NONE = 0;
	public static final int STROKE_PEN = 1;
	public static final int STROKE_ERASER = 2;

	/**
	 * setInputFont sets this to 1, and clearAllStrokes resets it to 0 when no reference character
	 * is set.
	 */
	private int createType;
	private String referFontInput;
	private DChar describeReferChar;
	private Paint referCharPaint;
	private Path referCharPath;
	/**
	 * genStrokeCount is the index of the stroke being animated, and genDrawCount is the step
	 * within that stroke; both go back to 0 for each new stroke.
	 */
	private int genStrokeCount;
	private int genDrawCount;
	private int referFontInputX, referFontInputY;
	private int referFontSize;
	private int referFontColor;

	private int referColor;
	/**
	 * Becomes true once setCanvasSize accepts a real size. Attach and setDescribeReferChar rebuild
	 * the bitmap only after that.
	 */
	private boolean setCanvasSizeDone;

	public DoodlePadView(final Context context) {
		this(context, null);
	}

	public DoodlePadView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public DoodlePadView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A detach recycled the bitmap; at the same size no resize rebuilds it, so it is done here.
		if (m_foreBitmap == null && setCanvasSizeDone) {
			createStrokeBitmap(m_canvasWidth, m_canvasHeight);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		released();
		Log.v("DoodlePadView onDetachedFromWindow");
		super.onDetachedFromWindow();
	}

	/**
	 * Pending animation steps are cancelled first so the runnable does not keep drawing through
	 * m_canvas after its bitmap is recycled.
	 */
	private void released() {
		mHandler.removeCallbacks(generateCharTask);
		if (m_foreBitmap != null) {
			m_foreBitmap.recycle();
			m_foreBitmap = null;
		}

		System.gc();
	}

	@Override
	public boolean isDirty() {
		return m_isDirty;
	}

	public void setDrawStrokeEnable(final boolean isEnable) {
		m_isEnableDraw = isEnable;
	}

	public void setBkColor(final int color) {
		if (m_bkColor != color) {
			m_bkColor = color;
			invalidate();
		}
	}

	public Bitmap getForeBitmap() {
		return m_foreBitmap;
	}

	public int getCreateType() {
		return createType;
	}

	public void setCreateType(int createType) {
		this.createType = createType;
	}

	public String getReferFontInput() {
		return referFontInput;
	}

	public void setReferFontInput(String referFontInput) {
		this.referFontInput = referFontInput;
	}

	public int getReferFontInputX() {
		return referFontInputX;
	}

	public void setReferFontInputX(int referFontInputX) {
		this.referFontInputX = referFontInputX;
	}

	public int getReferFontInputY() {
		return referFontInputY;
	}

	public void setReferFontInputY(int referFontInputY) {
		this.referFontInputY = referFontInputY;
	}

	public int getReferFontSize() {
		return referFontSize;
	}

	public void setReferFontSize(int referFontSize) {
		this.referFontSize = referFontSize;
	}

	public int getReferFontColor() {
		return referFontColor;
	}

	public void setReferFontColor(int referFontColor) {
		this.referFontColor = referFontColor;
	}

	/**
	 * Writes the text straight into the bitmap, so it is not in the undo stack, and any bitmap
	 * rebuild (undo, redo, clear) leaves it out. It expects the canvas size to be known already.
	 */
	public void setInputFont(String charName, int color) {
		referFontInput = charName;
		referFontInputX = m_canvasWidth / 2;
		referFontInputY = m_canvasHeight * 4 / 5;
		referFontSize = m_canvasHeight * 4 / 5;
		referFontColor = color;
		referCharPaint = AppApplication.getInstance().getInputCharPaint(referFontSize, color);
		setStrokeSize(CommonDef.LARGE_PEN_WIDTH, STROKE_PEN);
		createType = 1;
		FontMetrics fontMetrics = referCharPaint.getFontMetrics();
		float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
		// Centres the text box vertically. For example, a height of 500 gives a size of 400; with
		// top -380 and bottom 100 the total is 480, so Y = 250 + 240 - 100 = 390.
		referFontInputY = (int) (m_canvasHeight / 2 + fontTotalHeight / 2 - fontMetrics.bottom);
		m_canvas.drawText(referFontInput, referFontInputX, referFontInputY, referCharPaint);
		invalidate();
	}

	/**
	 * A null character is ignored. If the size is known, the bitmap is rebuilt now, which draws or
	 * animates the character through genDescribeReferChar; otherwise the first accepted size does
	 * it.
	 */
	public void setDescribeReferChar(final DChar dChar, int referColor) {
		if (dChar != null) {
			describeReferChar = dChar;
			referCharPaint = AppApplication.getInstance().getPenPaint(CommonDef.MIDDLE_PEN_WIDTH, 0xcc000000);
			genStrokeCount = 0;
			genDrawCount = 0;
			referCharPath = new Path();
			this.referColor = referColor;
			int strokeWidth = (int) dChar.getCharStrokeWidth();
			// A stored width of 0 falls back to the large pen width.
			if (strokeWidth == 0) {
				strokeWidth = CommonDef.LARGE_PEN_WIDTH;
			}
			setStrokeSize(strokeWidth, STROKE_PEN);
			if (setCanvasSizeDone) {
				createStrokeBitmap(m_canvasWidth, m_canvasHeight);
			}
		}
	}

	private void drawDescribeReferChar() {
		if (describeReferChar != null) {
			// For type 0, the image is drawn at once only when stroke-order animation is off. For
			// type 1, it is drawn at once when the animation is off or there is no stroke data to
			// animate.
			if (describeReferChar.getCreateType() == 0) {
				if (!AppApplication.getInstance().isStrokesOrderDraw()) {
					AppApplication.getInstance().handleDoodleImage(describeReferChar, m_canvas, false, referColor);
				}
			} else if (describeReferChar.getCreateType() == 1) {
				if (!AppApplication.getInstance().isStrokesOrderDraw() || describeReferChar.getDatas() == null
						|| describeReferChar.getDatas().size() == 0) {
					AppApplication.getInstance().handleDoodleImage(describeReferChar, m_canvas, false, referColor);
				}
			}
		}
	}

	/**
	 * Delay in milliseconds between animation steps.
	 */
	private int GEN_REFER_INTERVAL = 30;

	// Draws the reference character step by step, one stroke after another.
	private Runnable generateCharTask = new Runnable() {
		@Override
		public void run() {
			// The task reposts itself after each step and stops only here, once every stroke has
			// been drawn.
			if (genStrokeCount >= describeReferChar.getDatas().size()) {
				mHandler.removeCallbacks(this);
				return;
			}

			Stroke stroke = describeReferChar.getDatas().get(genStrokeCount);
			// Extends referCharPath by step genDrawCount; a true result is treated as the stroke
			// being complete.
			boolean strokeDone = AppApplication.getInstance().genPathWithData(referCharPath, stroke, genDrawCount);

			// A referColor of 0 means each stroke is drawn in its own colour.
			if (referColor != 0x0) {
				referCharPaint.setColor(referColor);
			} else {
				referCharPaint.setColor(stroke.strokeColor);
			}
			referCharPaint.setStrokeWidth(stroke.strokeWidth);
			m_canvas.drawPath(referCharPath, referCharPaint);
			genDrawCount++;
			invalidate();

			// The next stroke starts from an empty path at step 0.
			if (strokeDone) {
				genStrokeCount++;
				genDrawCount = 0;
				referCharPath.reset();
			}

			mHandler.postDelayed(this, GEN_REFER_INTERVAL);
		}
	};
	private Handler mHandler = new Handler();

	/**
	 * Both branches first call drawDescribeReferChar, which draws the whole image only in the
	 * cases listed there. With animation on, any pending post is removed before restarting, so two
	 * chains never step the same counters.
	 */
	public void genDescribeReferChar() {
		if (describeReferChar != null) {
			if (!AppApplication.getInstance().isStrokesOrderDraw()) {
				drawDescribeReferChar();
			} else {
				drawDescribeReferChar();
				genStrokeCount = 0;
				genDrawCount = 0;

				mHandler.removeCallbacks(generateCharTask);
				if (describeReferChar.getDatas() != null && describeReferChar.getDatas().size() > 0) {
					mHandler.postDelayed(generateCharTask, GEN_REFER_INTERVAL);
				}
			}
		}
	}

	public int getCanvasWidth() {
		return m_canvasWidth;
	}

	public int getCanvasHeight() {
		return m_canvasHeight;
	}

	/**
	 * Builds a new tool from the current size and colour. ACTION_DOWN calls this again, so size or
	 * colour changes take effect on the next stroke.
	 */
	public void setStrokeType(final int type) {
		switch (type) {
		case STROKE_PEN:
			m_curTool = new DoodlePadPen(m_penSize, m_strokeColor);
			break;

		case STROKE_ERASER:
			m_curTool = new DoodlePadEraser(m_eraserSize);
			break;

		default:
			break;
		}

		m_strokeType = type;
	}

	/**
	 * Only stores the size; the tool picks it up on the next setStrokeType.
	 */
	public void setStrokeSize(final int size, final int type) {
		switch (type) {
		case STROKE_PEN:
			m_penSize = size;
			break;

		case STROKE_ERASER:
			m_eraserSize = size;
			break;

		default:
			break;
		}
	}

	public void setStrokeColor(final int color) {
		m_strokeColor = color;
	}

	public int getStrokeSize() {
		return m_penSize;
	}

	public int getStrokeColor() {
		return m_strokeColor;
	}

	/**
	 * m_canClear is set by touch move and touch up, so a second clear with no new drawing leaves
	 * the stack and bitmap alone. The rebuild brings back the reference character.
	 */
	public void clearAllStrokes() {
		if (m_canClear) {
			m_undoStack.clearAll();
			createStrokeBitmap(m_canvasWidth, m_canvasHeight);
			invalidate();
			m_isDirty = true;
			m_canClear = false;
		}

		if (describeReferChar == null) {
			createType = 0;
		}
	}

	/**
	 * Strokes come out oldest first, pushed-out ones before undoable ones; undone strokes waiting
	 * in redo are left out.
	 */
	public List<Stroke> getCharactersData() {
		return m_undoStack.getCharactersData();
	}

	/**
	 * Replaces the history and draws over the current bitmap without clearing it. m_penSize ends
	 * at the last stroke's width, while the colour is m_strokeColor, not the stroke's own.
	 * Twenty-five strokes leave 20 undoable and 5 in the removed list.
	 */
	public void reDraw(List<Stroke> datas) {
		if (datas == null || datas.size() == 0) {
			return;
		}

		m_undoStack.clearAll();
		for (Stroke stroke : datas) {
			if (stroke != null) {
				Path path = AppApplication.getInstance().createPathWithData(stroke);
				m_penSize = (int) stroke.strokeWidth;
				DoodlePadPen pen = new DoodlePadPen(m_penSize, m_strokeColor);
				pen.setPath(path);
				m_undoStack.push(pen);
				pen.draw(m_canvas);
			}
		}

		invalidate();
	}

	/**
	 * The bitmap is drawn at the top-left and is not recorded, so an undo or redo rebuild drops
	 * it.
	 */
	public void reDraw(Bitmap bitmap) {
		m_canvas.drawBitmap(bitmap, 0, 0, AppApplication.getInstance().getPenPaint(10, 0x0));
		invalidate();
	}

	public void setCallback(final IDoodlePadCallback callback) {
		m_callback = callback;
	}

	public IDoodlePadCallback getCallback() {
		return m_callback;
	}

	@Override
	public void onDeleteFromRedoStack() {

	}

	@Override
	public void onDeleteFromUndoStack() {

	}

	@Override
	public void redo() {
		if (m_undoStack != null) {
			m_undoStack.redo();
		}
	}

	@Override
	public void undo() {
		if (m_undoStack != null) {
			m_undoStack.undo();
		}
	}

	@Override
	public boolean canUndo() {
		return (m_undoStack != null) ? m_undoStack.canUndo() : false;
	}

	@Override
	public boolean canRedo() {
		return (m_undoStack != null) ? m_undoStack.canRedo() : false;
	}

	/**
	 * The callback hears down and up even when drawing is disabled. Returning true keeps the rest
	 * of the gesture coming to this view.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (m_callback != null) {
			final int action = event.getAction();
			if (MotionEvent.ACTION_DOWN == action) {
				m_callback.onTouchDown(this, event);
			} else if (MotionEvent.ACTION_UP == action) {
				m_callback.onTouchUp(this, event);
			}
		}

		if (!m_isEnableDraw) {
			return true;
		}

		// onDraw previews the live pen stroke only while this is false.
		m_isTouchUp = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setStrokeType(m_strokeType);
			m_curTool.touchDown(event.getX(), event.getY());
			invalidate();
			break;

		case MotionEvent.ACTION_MOVE:
			m_curTool.touchMove(event.getX(), event.getY());
			// onDraw skips the eraser, so the eraser writes into the bitmap on every move. A pen
			// stroke is only previewed until it is lifted.
			if (STROKE_ERASER == m_strokeType) {
				m_curTool.draw(m_canvas);
			}
			invalidate();
			m_isDirty = true;
			m_canClear = true;
			break;

		case MotionEvent.ACTION_UP:
			m_isTouchUp = true;
			// The tool is pushed before touchUp; a tool that drew nothing is not recorded. A push
			// also empties the redo list.
			if (m_curTool.hasDraw()) {
				m_undoStack.push(m_curTool);
			}
			m_curTool.touchUp(event.getX(), event.getY());
			// Commits the finished stroke to the bitmap.
			m_curTool.draw(m_canvas);
			invalidate();
			m_isDirty = true;
			m_canClear = true;
			break;

		default:
			break;
		}

		return true;
	}

	/**
	 * A non-positive or unchanged size does nothing, so a repeated layout at the same size keeps
	 * the drawing.
	 */
	protected void setCanvasSize(final int w, final int h) {
		if (w > 0 && h > 0) {
			if ((m_canvasWidth != w) || (m_canvasHeight != h)) {
				m_canvasWidth = w;
				m_canvasHeight = h;
				setCanvasSizeDone = true;

				System.out.println("view-size:" + m_canvasWidth + "|" + m_canvasHeight);
				createStrokeBitmap(m_canvasWidth, m_canvasHeight);
			}
		}
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		canvas.drawColor(m_bkColor);
		if (m_foreBitmap != null) {
			canvas.drawBitmap(m_foreBitmap, 0, 0, m_bitmapPaint);
		}
		if (m_curTool != null) {
			if (STROKE_ERASER != m_strokeType) {
				if (!m_isTouchUp) {
					m_curTool.draw(canvas);
				}
			}
		}
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// setCanvasSize must run before the fields below are overwritten; if they were set first,
		// it would see no change and skip the rebuild.
		if (!m_isSetForeBmp) {
			setCanvasSize(w, h);
		}

		m_canvasWidth = w;
		m_canvasHeight = h;
		m_isSetForeBmp = false;
	}

	/**
	 * Three lists: undoable tools (at most m_stackSize, with 0 meaning no limit), undone tools
	 * kept for redo, and tools pushed out of the undo list. The pushed-out tools are redrawn first
	 * on every rebuild.
	 */
	public class SketchPadUndoStack {
		private int m_stackSize = 0;
		private DoodlePadView m_doodlePad = null;
		private ArrayList<IDoodlePadTool> m_undoStack = new ArrayList<IDoodlePadTool>();
		private ArrayList<IDoodlePadTool> m_redoStack = new ArrayList<IDoodlePadTool>();
		private ArrayList<IDoodlePadTool> m_removedStack = new ArrayList<IDoodlePadTool>();

		public List<Stroke> getCharactersData() {
			List<Stroke> datas = new ArrayList<Stroke>();
			for (IDoodlePadTool sketchPadTool : m_removedStack) {
				datas.add(sketchPadTool.getStrokeData());
			}
			for (IDoodlePadTool sketchPadTool : m_undoStack) {
				datas.add(sketchPadTool.getStrokeData());
			}
			return datas;
		}

		public SketchPadUndoStack(final DoodlePadView sketchPad, final int stackSize) {
			m_doodlePad = sketchPad;
			m_stackSize = stackSize;
		}

		public void push(final IDoodlePadTool sketchPadTool) {
			if (sketchPadTool == null) {
				return;
			}
			// Once the stack is full, the oldest tool moves to the removed list and can no longer be undone.
			if (m_undoStack.size() == m_stackSize && m_stackSize > 0) {
				final IDoodlePadTool removedTool = m_undoStack.get(0);
				m_removedStack.add(removedTool);
				m_undoStack.remove(0);
			}
			m_undoStack.add(sketchPadTool);
			// New work ends the redo history, so an undone stroke cannot come back over it.
			m_redoStack.clear();
		}

		/**
		 * Each tool's stroke data is cleared before its list is emptied.
		 */
		public void clearAll() {
			if (m_redoStack != null) {
				for (IDoodlePadTool tool : m_redoStack) {
					tool.clearStrokeData();
				}
				m_redoStack.clear();
			}

			if (m_undoStack != null) {
				for (IDoodlePadTool tool : m_undoStack) {
					tool.clearStrokeData();
				}
				m_undoStack.clear();
			}

			if (m_removedStack != null) {
				for (IDoodlePadTool tool : m_removedStack) {
					tool.clearStrokeData();
				}
				m_removedStack.clear();
			}
		}

		/**
		 * Moves the newest tool to redo, rebuilds the background (which also restarts the
		 * reference character), then replays the rest in order. With A, B, C, undo redraws A and
		 * B, and redo brings C back.
		 */
		public void undo() {
			if (!canUndo() || m_doodlePad == null) {
				return;
			}

			final IDoodlePadTool removedTool = m_undoStack.get(m_undoStack.size() - 1);
			m_redoStack.add(removedTool);
			m_undoStack.remove(m_undoStack.size() - 1);

			m_doodlePad.createStrokeBitmap(m_doodlePad.m_canvasWidth, m_doodlePad.m_canvasHeight);
			final Canvas canvas = m_doodlePad.m_canvas;
			for (IDoodlePadTool sketchPadTool : m_removedStack) {
				sketchPadTool.draw(canvas);
			}
			for (IDoodlePadTool sketchPadTool : m_undoStack) {
				sketchPadTool.draw(canvas);
			}
			m_doodlePad.invalidate();
		}

		/**
		 * Mirror of undo: the last undone tool returns to the top and everything is replayed.
		 */
		public void redo() {
			if (!canRedo() || m_doodlePad == null) {
				return;
			}

			final IDoodlePadTool removedTool = m_redoStack.get(m_redoStack.size() - 1);
			m_undoStack.add(removedTool);
			m_redoStack.remove(m_redoStack.size() - 1);

			m_doodlePad.createStrokeBitmap(m_doodlePad.m_canvasWidth, m_doodlePad.m_canvasHeight);
			final Canvas canvas = m_doodlePad.m_canvas;
			for (IDoodlePadTool sketchPadTool : m_removedStack) {
				sketchPadTool.draw(canvas);
			}
			for (IDoodlePadTool sketchPadTool : m_undoStack) {
				sketchPadTool.draw(canvas);
			}
			m_doodlePad.invalidate();
		}

		public boolean canUndo() {
			return (m_undoStack.size() > 0);
		}

		public boolean canRedo() {
			return (m_redoStack.size() > 0);
		}
	};

	/**
	 * The canvas has no bitmap until createStrokeBitmap binds one. Setting the pen makes m_curTool
	 * non-null before the first touch.
	 */
	protected void initialize() {
		m_canvas = new Canvas();
		m_bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_undoStack = new SketchPadUndoStack(this, UNDO_SIZE);
		setStrokeType(STROKE_PEN);
	}

	/**
	 * The old bitmap is recycled first. If decoding returns null, m_foreBitmap stays null and
	 * onDraw shows only the background colour.
	 */
	protected void createStrokeBitmap(final int w, final int h) {
		if (m_foreBitmap != null) {
			m_foreBitmap.recycle();
			m_foreBitmap = null;
			System.gc();
		}

		m_canvasWidth = w;
		m_canvasHeight = h;

		final BitmapFactory.Options opts = new BitmapFactory.Options();

		// Decodes at half width and half height, a quarter of the pixels, before scaling to the
		// canvas.
		opts.inSampleSize = 2;

		final Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), AppApplication.getInstance()
				.getDoodleBgResId(), opts);
		if (bitmap != null) {
			m_foreBitmap = BitmapUtil.getSizedBitmap(bitmap, m_canvasWidth, m_canvasHeight);
			bitmap.recycle();
			System.gc();

			m_canvas.setBitmap(m_foreBitmap);

			genDescribeReferChar();
		}
	}

	/**
	 * Used until a real size arrives.
	 */
	private int m_canvasWidth = 100;
	private int m_canvasHeight = 100;
	private Paint m_bitmapPaint = null;
	private Bitmap m_foreBitmap = null;
	private int m_strokeType = STROKE_PEN;
	private int m_strokeColor = Color.BLACK;
	private int m_penSize = CommonDef.MIDDLE_PEN_WIDTH;
	private int m_eraserSize = CommonDef.MIDDLE_ERASER_WIDTH;
	private int m_bkColor = Color.WHITE;
	private boolean m_isEnableDraw = true;
	private boolean m_isDirty = false;
	private boolean m_isTouchUp = false;
	/**
	 * While true, onSizeChanged records the new size without rebuilding the bitmap.
	 */
	private boolean m_isSetForeBmp = false;
	/**
	 * Set by drawing and cleared by clearAllStrokes.
	 */
	private boolean m_canClear = true;

	private SketchPadUndoStack m_undoStack = null;
	private Canvas m_canvas = null;
	private IDoodlePadTool m_curTool = null;
	private IDoodlePadCallback m_callback = null;
}
