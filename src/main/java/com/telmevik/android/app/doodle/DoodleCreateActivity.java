/*
 * Runs a drawing screen where the user sketches strokes on a DoodlePadView, can place typed text
 * on it, and then saves the result as a DChar. Every toolbar button goes through onClick, which
 * either changes the pad directly or opens a dialog whose callback changes it later. The pad
 * reports touches back through the IDoodlePadCallback methods, and those calls, together with
 * clear, undo and redo, keep the enabled state of the buttons in step with what the pad holds.
 * Saving copies the pad's strokes, canvas size and text settings into a DChar, writes it with
 * DataUtil and, only if that write succeeds, registers it with the application.
 */
package com.telmevik.android.app.doodle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quarador.kidswordpad.R;
import com.telmevik.android.app.doodle.adapter.DChar;
import com.telmevik.android.app.doodle.adapter.Stroke;
import com.telmevik.android.app.doodle.interfaces.IDoodlePadCallback;
import com.telmevik.android.app.doodle.utils.CommonDef;
import com.telmevik.android.app.doodle.utils.DataUtil;
import com.telmevik.android.app.doodle.view.ColorPickerDialog;
import com.telmevik.android.app.doodle.view.DoodlePadView;

import java.util.List;

public class DoodleCreateActivity extends BaseActivity implements View.OnClickListener, IDoodlePadCallback {

	private static final int SKETCHPAD_PEN_COLOR = 1;
	private static final int SKETCHPAD_BK_COLOR = 2;
	/**
	 * Static, so the last type chosen outlives this activity and preselects the same choice in the
	 * next save dialog. The dialog lists items from index 0, so it stores the index plus one.
	 */
	private static int select_DoodleType = 1; // 1字母,2形状 ，3汉字

	private DoodlePadView m_doodlePad = null;

	private Button m_inputBtn = null;

	private Button m_inputColorBtn = null;

	private Button m_penBtn = null;

	private Button m_eraserBtn = null;

	private Button m_clearBtn = null;

	private Button m_undoBtn = null;

	private Button m_redoBtn = null;

	private Button m_saveBtn = null;

	private Button m_pencolorBtn = null;

	private Button m_bkcolorBtn = null;

	private Button m_pensizeBtn = null;
	private Button m_chooseBtn = null;

	private int m_colorSelectorType = SKETCHPAD_PEN_COLOR;

	/**
	 * Colour for text added through the input dialog. The inputColor picker changes it, and it
	 * takes effect only the next time text is confirmed.
	 */
	private int inputCharColor = Color.BLACK;
	/**
	 * Toolbar container that the menu key shows and hides.
	 */
	private View createDoodleToolbar;
	/**
	 * Elapsed-realtime stamp taken each time a save is confirmed with a non-empty name.
	 */
	private long time;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.create_doodle_pad);

		m_doodlePad = (DoodlePadView) findViewById(R.id.doodlepad);

		m_inputBtn = (Button) findViewById(R.id.input);

		m_inputColorBtn = (Button) findViewById(R.id.inputColor);

		m_penBtn = (Button) findViewById(R.id.pen);

		m_eraserBtn = (Button) findViewById(R.id.eraser);

		m_clearBtn = (Button) findViewById(R.id.clear);

		m_undoBtn = (Button) findViewById(R.id.undo);

		m_redoBtn = (Button) findViewById(R.id.redo);

		m_saveBtn = (Button) findViewById(R.id.save);

		m_pencolorBtn = (Button) findViewById(R.id.penColor);

		m_bkcolorBtn = (Button) findViewById(R.id.bkColor);

		m_pensizeBtn = (Button) findViewById(R.id.penSize);

		m_chooseBtn = (Button) findViewById(R.id.choose);

		m_inputBtn.setOnClickListener(this);
		m_inputColorBtn.setOnClickListener(this);

		m_penBtn.setOnClickListener(this);

		m_eraserBtn.setOnClickListener(this);

		m_clearBtn.setOnClickListener(this);

		m_undoBtn.setOnClickListener(this);

		m_redoBtn.setOnClickListener(this);

		m_saveBtn.setOnClickListener(this);

		m_pencolorBtn.setOnClickListener(this);

		m_bkcolorBtn.setOnClickListener(this);

		m_pensizeBtn.setOnClickListener(this);

		m_chooseBtn.setOnClickListener(this);

		m_doodlePad.setCallback(this);

		// Starting state: pen mode is already active, and there is nothing yet to clear, undo or
		// redo. The pen, picture and eraser buttons are hidden entirely.
		m_penBtn.setEnabled(false);
		m_clearBtn.setEnabled(false);
		m_redoBtn.setEnabled(false);
		m_undoBtn.setEnabled(false);
		m_penBtn.setVisibility(View.GONE);
		m_chooseBtn.setVisibility(View.GONE);
		m_eraserBtn.setVisibility(View.GONE);
		m_doodlePad.setStrokeColor(Color.BLACK);

		createDoodleToolbar = findViewById(R.id.createDoodleToolbar);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled =true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
				// the menu key shows or hides the toolbar
				createDoodleToolbar.setVisibility(createDoodleToolbar.getVisibility()==View.GONE?View.VISIBLE:View.GONE);
				break;
			default:
				// Keys other than menu keep their default handling, such as back.
				handled  = super.onKeyDown(keyCode, event);
				break;
		}
		return handled;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.input:
			onInputClick(v);
			break;
		case R.id.inputColor:
			// The picker opens on black each time, not on the current inputCharColor. Text already
			// on the pad keeps the colour it was placed with.
			ColorPickerDialog dialog = new ColorPickerDialog(this, new ColorPickerDialog.OnColorChangedListener() {
				@Override
				public void colorChanged(int color) {
					inputCharColor = color;
				}
			}, Color.BLACK);
			dialog.show();
			break;
		case R.id.pen:
			onPenClick(v);
			break;
		case R.id.eraser:
			onEraseClick(v);
			break;
		case R.id.clear:
			onClearClick(v);
			break;

		case R.id.undo:
			onUndoClick(v);
			break;

		case R.id.redo:
			onRedoClick(v);
			break;

		case R.id.save:
			onSaveClick(v);
			break;

		case R.id.penColor:
			// Unlike the input colour, pen and background colours are pushed to the pad at once.
			new ColorPickerDialog(DoodleCreateActivity.this, new ColorPickerDialog.OnColorChangedListener() {
				@Override
				public void colorChanged(int color) {
					m_doodlePad.setStrokeColor(color);
				}
			}, Color.BLACK).show();
			break;

		case R.id.bkColor:
			new ColorPickerDialog(DoodleCreateActivity.this, new ColorPickerDialog.OnColorChangedListener() {

				@Override
				public void colorChanged(int color) {
					m_doodlePad.setBkColor(color);
				}
			}, Color.WHITE).show();
			break;

		case R.id.penSize:
			onPenSizeClick(v);
			break;

		case R.id.choose:
			onChoosePictureClick(v);
			break;
		default:
			break;
		}
	}

	protected void onInputClick(View v) {
		final EditText charText = new EditText(DoodleCreateActivity.this);
		new AlertDialog.Builder(DoodleCreateActivity.this).setTitle(R.string.dooletool_input).setIcon(android.R.drawable.ic_dialog_info)
				.setView(charText).setPositiveButton(R.string.ok, new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// An empty entry does nothing. Otherwise the text goes to the pad with the
						// current input colour, and clear is enabled because the pad now has
						// content.
						if (!TextUtils.isEmpty(charText.getText())) {
							m_doodlePad.setInputFont(charText.getText().toString(), inputCharColor);
							m_clearBtn.setEnabled(true);
						}
					}
				}).setNegativeButton("Cancel", null).show();
	}

	protected void onPenClick(View v) {
		// The pen and eraser buttons toggle, so only the inactive mode can be chosen.
		m_doodlePad.setStrokeType(DoodlePadView.STROKE_PEN);
		m_penBtn.setEnabled(false);
		m_eraserBtn.setEnabled(true);
	}

	protected void onEraseClick(View v) {
		// Mirror of onPenClick, so exactly one of the two modes stays selectable.
		m_doodlePad.setStrokeType(DoodlePadView.STROKE_ERASER);
		m_penBtn.setEnabled(true);
		m_eraserBtn.setEnabled(false);
	}

	protected void onClearClick(View v) {
		// Resets the button state to match an empty pad. It also unlocks pen colour and size,
		// which onTouchDown locks once drawing has begun.
		m_doodlePad.clearAllStrokes();
		m_clearBtn.setEnabled(false);

		m_redoBtn.setEnabled(false);
		m_undoBtn.setEnabled(false);

		m_pencolorBtn.setEnabled(true);
		m_pensizeBtn.setEnabled(true);
	}

	protected void onUndoClick(View v) {
		// The button states are read back from the pad after the step instead of being toggled
		// here, so they follow the pad's own history.
		m_doodlePad.undo();
		m_undoBtn.setEnabled(m_doodlePad.canUndo());
		m_redoBtn.setEnabled(m_doodlePad.canRedo());
	}

	protected void onRedoClick(View v) {
		m_doodlePad.redo();
		m_undoBtn.setEnabled(m_doodlePad.canUndo());
		m_redoBtn.setEnabled(m_doodlePad.canRedo());
	}

	protected void onSaveClick(View v) {
		// The dialog opens only when the pad has reference text or at least one stroke. Otherwise
		// the tap is ignored.
		if (m_doodlePad.getReferFontInput() != null || (m_doodlePad.getCharactersData() != null && m_doodlePad.getCharactersData().size() != 0)) {
			final EditText nameText = new EditText(DoodleCreateActivity.this);
			final String[] items = new String[] { "Letters", "Shapes", "Zh" };
			new AlertDialog.Builder(DoodleCreateActivity.this).setTitle(R.string.input_save_name).setIcon(android.R.drawable.ic_dialog_info)
					.setView(nameText).setSingleChoiceItems(items, select_DoodleType - 1, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							select_DoodleType = which + 1;
						}
					}).setPositiveButton(R.string.ok, new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Confirming with an empty name closes the dialog without saving.
							if (!TextUtils.isEmpty(nameText.getText())) {
								time = SystemClock.elapsedRealtime();

								String name = nameText.getText().toString();
								List<Stroke> datas = m_doodlePad.getCharactersData();
								DChar dchar = new DChar();
								// Strokes are copied only when there is at least one, so a
								// text-only doodle leaves the DChar's data at its default.
								if (datas != null && datas.size() > 0) {
									dchar.setDatas(datas);
								}
								dchar.setName(name);
								dchar.setCanvasWidth(m_doodlePad.getCanvasWidth());
								dchar.setCanvasHeight(m_doodlePad.getCanvasHeight());
								dchar.setCharStrokeWidth(m_doodlePad.getStrokeSize());
								dchar.setCreateType(m_doodlePad.getCreateType());
								dchar.setReferFont(m_doodlePad.getReferFontInput());
								dchar.setFontSize(m_doodlePad.getReferFontSize());
								dchar.setFontX(m_doodlePad.getReferFontInputX());
								dchar.setFontY(m_doodlePad.getReferFontInputY());
								dchar.setFontColor(m_doodlePad.getReferFontColor());
								dchar.setDoodleType(select_DoodleType);
								// Only a successful write adds the character to the application's
								// in-memory list, so a failed save leaves that list unchanged.
								boolean result = DataUtil.saveCharactersData(dchar);
								if (result) {
									AppApplication.getInstance().addChar(dchar);
								}
							}
						}
					}).setNegativeButton("Cancel", null).show();
		}
	}

	protected void onPenSizeClick(View v) {
		// Cycles the pen width upward and wraps back to 1 once it would reach
		// CommonDef.LARGE_PEN_WIDTH. For example, a size of LARGE_PEN_WIDTH - 1 becomes 1 rather
		// than LARGE_PEN_WIDTH.
		int size = m_doodlePad.getStrokeSize() + 1;
		if (size >= CommonDef.LARGE_PEN_WIDTH) {
			size = 1;
		}
		m_doodlePad.setStrokeSize(size, DoodlePadView.STROKE_PEN);
		// The label reads the size back from the pad, so it shows whatever value the pad kept.
		m_pensizeBtn.setText("penSize:" + m_doodlePad.getStrokeSize());
	}

	protected void onChoosePictureClick(View v) {
	}

	@Override
	public void onTouchDown(DoodlePadView doodlePad, MotionEvent action) {
		// The first touch means the pad has content to clear or undo. Pen colour and size stay
		// locked until onClearClick unlocks them, and redo is left as it was.
		m_clearBtn.setEnabled(true);
		m_undoBtn.setEnabled(true);

		m_pencolorBtn.setEnabled(false);
		m_pensizeBtn.setEnabled(false);

	}

	@Override
	public void onTouchUp(DoodlePadView doodlePad, MotionEvent action) {
	}

}
