/*
 * Runs a timed tracing round for one reference character at a time. onCreate loads the character
 * at the intent's index, draws it on the pad and starts a background thread that every 100 ms asks
 * the UI handler to advance a progress bar while the result overlay is gone. When the bar fills,
 * or the user taps done, the drawn strokes are compared with the reference, shown as zero to five
 * stars and stored under the character's id. Retry and next clear the pad and restart the bar, and
 * next also moves on to the following index until no character is left. The same handler flips a
 * hint animator and drives a banner ad that shows and hides on timers.
 */
package com.telmevik.android.app.doodle;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.quarador.kidswordpad.R;
import com.quarador.kidswordpad.setting;
import com.quarador.util.pool.AddressPool;
import com.quarador.util.pool.Broker;
import com.telmevik.android.app.doodle.adapter.DChar;
import com.telmevik.android.app.doodle.adapter.Stroke;
import com.telmevik.android.app.doodle.interfaces.IDoodlePadCallback;
import com.telmevik.android.app.doodle.utils.CommonDef;
import com.telmevik.android.app.doodle.utils.DataUtil;
import com.telmevik.android.app.doodle.view.ColorPickerDialog;
import com.telmevik.android.app.doodle.view.DoodlePadView;

import java.util.List;
import java.util.Random;

public class DoodleDescribeActivity extends BaseActivity implements android.view.View.OnClickListener, IDoodlePadCallback {
	
	private DoodlePadView m_doodlePad;
	private Button m_clearBtn;
	private Button m_doneBtn;
	private Button m_pencolorBtn;
	private Button m_bkcolorBtn;
	private Button m_pensizeBtn;
	private Button m_nextBtn;
	/**
	 * Tool row with clear, pen and colour buttons, shown and hidden by the menu key and hidden
	 * again by most actions.
	 */
	private View describeDoodleToolbar;

	/**
	 * Its max is set in onResume to timeleft * 10, so one increment per 100 ms tick fills it in
	 * timeleft seconds.
	 */
	ProgressBar pb_time;
	/**
	 * Result overlay with the stars; while it is visible the timer thread sends no progress ticks
	 * and done() will not score again.
	 */
	private LinearLayout Layout_float;
	/**
	 * End overlay, shown when next finds no character past the last index.
	 */
	private LinearLayout Layout_float_end;
	private LinearLayout Layout_up;
	ImageView star0;
	ImageView star1;
	ImageView star2;
	ImageView star3;
	ImageView star4;
	ViewAnimator layout_va;
	private Button btn_list_big;
	private Button btn_list_big2;
	private Button btn_retry_big;
	private Button btn_next_big;
	private Button btn_buy_big;
	private Button tb_btn_sound;
	private Button tb_btn_setting;
	private TextView tv_discdoodle_hint;
	private TextView tv_level_name;
	/**
	 * Index of the reference character passed to DataUtil; next increments it.
	 */
	private int curDoodleIndex;
	/**
	 * Milliseconds the hint has been showing, counted up by the timer thread in steps of 100 and
	 * compared for exact equality with 500 and 3500.
	 */
	private int layout_va_time = 0;
	/**
	 * Written on the UI thread by setLayout_va_active and read and cleared by the timer thread.
	 */
	boolean layout_va_active = false;
	
	Thread timeThread;
	/**
	 * Set to 1 once the bar reaches max so the full-bar branch runs only once per round; retry and
	 * next reset it to 0.
	 */
	private int done_flag = 0;
	private final String MY_BANNER_UNIT_ID = "YOUR_ADMOB_PUBLISHER_ID";
	private final int AD_DURATION = 3000;
	private AdView adView = null;
	private boolean adLoaded = false;
	/**
	 * Hides the banner; posted by adTimerTask_start to run AD_DURATION after the banner appears.
	 */
	private Runnable adTimerTask = new Runnable() {
		@Override
		public void run() {
			if (adView != null) {
				adView.setVisibility(View.INVISIBLE);
			}
		}
	};
	/**
	 * Shows the banner and replaces any pending hide with one AD_DURATION later, so each showing
	 * lasts 3000 ms.
	 */
	private Runnable adTimerTask_start = new Runnable() {
		@Override
		public void run() {
			if (adView != null) {
				adView.setVisibility(View.VISIBLE);
				handler.removeCallbacks(adTimerTask);
				handler.postDelayed(adTimerTask, AD_DURATION);
			}
		}
	};
	private AdListener adListener = new AdListener() {

		@Override
		public void onReceiveAd(Ad ad) {
			adLoaded = true;
			if (adView.getVisibility() != View.GONE) {
				showAd();
			}
		}

		@Override
		public void onPresentScreen(Ad ad) {
		}

		@Override
		public void onLeaveApplication(Ad ad) {
		}

		@Override
		public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		}

		@Override
		public void onDismissScreen(Ad ad) {
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.describe_doodle_pad);
		// Registers handler with the broker and keeps the returned address in the shared pool, so
		// other parts of the program can post messages to this screen.
		AddressPool.DoodleDescribeActivity = Broker.instance.subscribe(handler);
		curDoodleIndex = this.getIntent().getIntExtra("char_index", 0);
		tv_level_name = (TextView) this.findViewById(R.id.tv_level_name);
		tv_discdoodle_hint = (TextView) this.findViewById(R.id.tv_discdoodle_hint);
		// Loads the reference for the current type and index; init() needs it, so it must be set
		// before init() runs.
		dChar = DataUtil.loadDoodleDataWithIndex(AppApplication.getInstance().getDoodleType(), curDoodleIndex);
		m_clearBtn = (Button) findViewById(R.id.describe_clear);
		m_doneBtn = (Button) findViewById(R.id.done);
		m_pencolorBtn = (Button) findViewById(R.id.describe_penColor);
		m_bkcolorBtn = (Button) findViewById(R.id.describe_bkColor);
		m_pensizeBtn = (Button) findViewById(R.id.describe_penSize);
		m_nextBtn = (Button) findViewById(R.id.next_doodle);

		m_clearBtn.setOnClickListener(this);
		m_doneBtn.setOnClickListener(this);
		m_pencolorBtn.setOnClickListener(this);
		m_bkcolorBtn.setOnClickListener(this);
		m_pensizeBtn.setOnClickListener(this);
		m_nextBtn.setOnClickListener(this);

		m_doodlePad = (DoodlePadView) findViewById(R.id.describe_pad);
		m_doodlePad.setCallback(this);
		m_doodlePad.setStrokeColor(Color.RED);
		describeDoodleToolbar = findViewById(R.id.describeDoodleToolbar);

		pb_time = (ProgressBar) this.findViewById(R.id.pb_time);
		pb_time.setProgress(0);

		Layout_float = (LinearLayout) this.findViewById(R.id.Layout_float);
		Layout_float_end = (LinearLayout) this.findViewById(R.id.layout_float_end);
		Layout_up = (LinearLayout) this.findViewById(R.id.layout_up);

		layout_va = (ViewAnimator) this.findViewById(R.id.layout_va);

		btn_list_big = (Button) this.findViewById(R.id.btn_list_big);
		btn_list_big.setOnClickListener(this);
		btn_retry_big = (Button) this.findViewById(R.id.btn_retry_big);
		btn_retry_big.setOnClickListener(this);
		btn_next_big = (Button) this.findViewById(R.id.btn_next_big);
		btn_next_big.setOnClickListener(this);
		tb_btn_sound = (Button) this.findViewById(R.id.tb_btn_sound);
		tb_btn_sound.setOnClickListener(this);

		tb_btn_setting = (Button) this.findViewById(R.id.tb_btn_setting);
		tb_btn_setting.setOnClickListener(this);

		btn_list_big2 = (Button) this.findViewById(R.id.btn_list_big2);
		btn_list_big2.setOnClickListener(this);
		btn_buy_big = (Button) this.findViewById(R.id.btn_buy_big);
		btn_buy_big.setOnClickListener(this);

		star0 = (ImageView) this.findViewById(R.id.star0);
		star1 = (ImageView) this.findViewById(R.id.star1);
		star2 = (ImageView) this.findViewById(R.id.star2);
		star3 = (ImageView) this.findViewById(R.id.star3);
		star4 = (ImageView) this.findViewById(R.id.star4);
		// Free doodle mode has no time limit or done button; every mode starts the hint cycle with
		// its own text.
		switch (AppApplication.getInstance().getDoodleType()) {
		case CommonDef.DOODLE_TYPE_DOODLE:
			pb_time.setVisibility(View.INVISIBLE);
			m_doneBtn.setVisibility(View.INVISIBLE);
			setLayout_va_active(this
					.getString(R.string.DOODLE_TYPE_DOODLE_HINT));
			break;
		case CommonDef.DOODLE_TYPE_WORD:
			setLayout_va_active(this.getString(R.string.DOODLE_TYPE_WORD_HINT));
			break;
		case CommonDef.DOODLE_TYPE_SHAPE:
			setLayout_va_active(this.getString(R.string.DOODLE_TYPE_SHAPE_HINT));
			break;
		case CommonDef.DOODLE_TYPE_ZHCN:
			setLayout_va_active(this.getString(R.string.DOODLE_TYPE_ZHCN_HINT));
			break;
		}

		init();
		// Background ticker, sending only Message objects to handler, which does the UI work on
		// the main thread. It ends when onDestroy interrupts it, because the interrupted sleep
		// throws and the catch leaves run().
		timeThread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Waits one second before the first tick.
					Thread.sleep(1000);
					while (true) {
						Thread.sleep(100);
						// Ticks only while the result overlay is gone, so the bar pauses as soon
						// as a score is shown.
						if (Layout_float.getVisibility() == View.GONE) {
							Message m = new Message();
							m.what = 0;
							m.arg1 = 1;
							handler.sendMessage(Message.obtain(m));
						}
						// Hint cycle: at 500 ms the animator shows child 1, at 3500 ms it returns
						// to child 0 and the cycle stops until setLayout_va_active starts it
						// again.
						if (layout_va_active) {
							layout_va_time += 100;
							if (layout_va_time == 500) {
								Message m = new Message();
								m.what = 1;
								m.arg1 = 0;
								handler.sendMessage(Message.obtain(m));
							}
							if (layout_va_time == 3500) {
								layout_va_time = 0;
								layout_va_active = false;
								Message m = new Message();
								m.what = 2;
								m.arg1 = 0;
								handler.sendMessage(Message.obtain(m));
							}
						}
					}
				} catch (Exception e) {
				}
			}

		});
		timeThread.start();
		addAdViewAndLoadAd();
	}

	private void addAdViewAndLoadAd() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.describeLayout);
		// Banner ad from the Google Ads library, placed at top centre of the describe layout and
		// filled asynchronously; adListener reacts once an ad arrives.
		adView = new AdView(this, AdSize.BANNER, MY_BANNER_UNIT_ID);
		// Listen to ad requests
		adView.setAdListener(adListener);
		// Add the ad to the view hierarchy
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		adView.setLayoutParams(params);
		layout.addView(adView);
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);
	}

	/**
	 * Schedules the banner to appear AD_DURATION from now. Removing the pending start first means
	 * repeated calls, such as a next tap, keep only one start queued.
	 */
	private void showAd() {
		if (adView != null) {
			if (adLoaded) {
				handler.removeCallbacks(adTimerTask_start);
				handler.postDelayed(adTimerTask_start, AD_DURATION);
			}
		}
	}

	
	@Override
    public boolean onKeyDown(int keyCode , KeyEvent event){ //覆写onKeyDown事件
        // Menu toggles the tool row, but is swallowed while either overlay is up.
        if(keyCode == KeyEvent.KEYCODE_MENU){
            if(Layout_float.getVisibility() == View.VISIBLE || Layout_float_end.getVisibility() == View.VISIBLE){
            	return true;
            }
            describeDoodleToolbar.setVisibility(describeDoodleToolbar.getVisibility()==View.GONE?View.VISIBLE:View.GONE);
        }else if(keyCode == KeyEvent.KEYCODE_BACK){
            if(describeDoodleToolbar.getVisibility() == View.VISIBLE){
            	describeDoodleToolbar.setVisibility(View.GONE);
            	return true;
            }
            if(Layout_float.getVisibility() == View.VISIBLE){
            	Layout_float.setVisibility(View.GONE);
            	return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }  
	
	/**
	 * Applies the app's colour pair (index 0 for the pen, index 1 for the reference) and titles
	 * the level as the type name, a dash and the index, e.g. index 3 gives "<type name>-3". Needs
	 * dChar loaded, since it is passed to the pad.
	 */
	private void init() {
		int[] colors = AppApplication.getInstance().getColors();
		m_doodlePad.setStrokeColor(colors[0]);
		int referColor = colors[1];
		switch (AppApplication.getInstance().getDoodleType()) {
		case CommonDef.DOODLE_TYPE_DOODLE:
			tv_level_name.setText(this
					.getString(R.string.DOODLE_TYPE_DOODLE)
					+ "-" + curDoodleIndex);
			break;
		case CommonDef.DOODLE_TYPE_WORD:
			tv_level_name
					.setText(this.getString(R.string.DOODLE_TYPE_WORD)
							+ "-" + curDoodleIndex);
			break;
		case CommonDef.DOODLE_TYPE_SHAPE:
			tv_level_name.setText(this
					.getString(R.string.DOODLE_TYPE_SHAPE)
					+ "-" + curDoodleIndex);
			break;
		case CommonDef.DOODLE_TYPE_ZHCN:
			tv_level_name.setText(this
					.getString(R.string.DOODLE_TYPE_ZHCN)
					+ "-" + curDoodleIndex);
			break;
		default:
			tv_level_name.setText(this
					.getString(R.string.DOODLE_TYPE_DOODLE)
					+ "-" + curDoodleIndex);
			break;
		}
		m_doodlePad.setDescribeReferChar(dChar, referColor);
	}

	/**
	 * Message codes from the timer thread: 0 is a progress tick, 1 shows the hint child and 2
	 * returns to child 0.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message m) {
			switch (m.what) {
			case 0:
				// A full bar calls done() once per round except in free doodle mode, where time
				// never ends the round. Otherwise each tick adds 1: with timeleft 30 the max is
				// 300, reached after 300 ticks, about 30 s.
				if (pb_time.getProgress() == pb_time.getMax()) {
                       if(done_flag!=1){
                    	  done_flag=1;
                       	if(AppApplication.getInstance().getDoodleType()!=CommonDef.DOODLE_TYPE_DOODLE){
                       		done();      
                       	}
                       }
				} else {
					pb_time.incrementProgressBy(1);
					pb_time.invalidate();
				}
				break;
			case 1:
				layout_va.setDisplayedChild(1);
				break;
			case 2:
				layout_va.setDisplayedChild(0);
				break;
			}
		}
	};

	private DChar dChar;
	private Random random = new Random();

	@Override
	public void onTouchDown(DoodlePadView pad, MotionEvent event) {
		// free doodling picks a random color and size for every stroke
		if (AppApplication.getInstance().getDoodleType() == CommonDef.DOODLE_TYPE_DOODLE) {
			// The colour index is the absolute random value modulo the palette length.
			m_doodlePad.setStrokeColor(AppApplication.getInstance().Colors[Math.abs(random
					.nextInt())
					% AppApplication.getInstance().Colors.length]);
			// The remainder lies between -(LARGE_PEN_WIDTH - 1) and LARGE_PEN_WIDTH - 1, so its
			// absolute value plus 1 gives a width from 1 to LARGE_PEN_WIDTH.
			m_doodlePad.setStrokeSize(
					Math.abs(random.nextInt() % CommonDef.LARGE_PEN_WIDTH) + 1, DoodlePadView.STROKE_PEN);
		}
	}

	@Override
	public void onTouchUp(DoodlePadView pad, MotionEvent event) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.describe_clear:
			// Clearing also restarts the bar, but leaves done_flag as it is.
			pb_time.setProgress(0);
			describeDoodleToolbar.setVisibility(View.GONE);
			m_doodlePad.clearAllStrokes();
			break;
		case R.id.done:
			done();
			break;
		case R.id.describe_penColor:
			(new ColorPickerDialog(this,
					new ColorPickerDialog.OnColorChangedListener() {
						public void colorChanged(int color) {
							m_doodlePad.setStrokeColor(color);
						}
					}, Color.BLACK)).show();
			break;
		case R.id.describe_bkColor:
			(new ColorPickerDialog(this,
					new ColorPickerDialog.OnColorChangedListener() {
						public void colorChanged(int color) {
							m_doodlePad.setBkColor(color);
						}
					}, Color.WHITE)).show();
			break;
		case R.id.describe_penSize:
			onPenSizeClick();
			break;
		case R.id.tb_btn_sound:

			// Flips the global sound flag and tells the background service with code 1 when sound
			// goes off and code 2 when it comes back on.
			if (AppApplication.getInstance().sound) {
				tb_btn_sound.setBackgroundResource(R.drawable.btn_sound_off_01);
				AppApplication.getInstance().sound = !AppApplication.getInstance().sound;
				Message m = new Message();
				m.what = 1;
				m.arg1 = 0;
				m.arg2 = 0;
				Broker.instance.post(AddressPool.bgService, m);
			} else {
				tb_btn_sound.setBackgroundResource(R.drawable.btn_sound_01);
				AppApplication.getInstance().sound = !AppApplication.getInstance().sound;
				Message m = new Message();
				m.what = 2;
				m.arg1 = 0;
				m.arg2 = 0;
				Broker.instance.post(AddressPool.bgService, m);
			}
			break;
		case R.id.tb_btn_setting:
			Layout_float.setVisibility(View.GONE);
			Intent in = new Intent(this, setting.class);
			this.startActivity(in);
			break;
		case R.id.btn_list_big:
			this.finish();
			break;
		case R.id.btn_retry_big:
			// Retry keeps the same character; hiding the overlay lets the timer thread tick again
			// from zero.
			done_flag = 0;
			pb_time.setProgress(0);
			m_doodlePad.clearAllStrokes();
			Layout_float.setVisibility(View.GONE);
			break;
		case R.id.next_doodle:
		case R.id.btn_next_big:
			done_flag = 0;
			pb_time.setProgress(0);
			describeDoodleToolbar.setVisibility(View.GONE);
			m_doodlePad.clearAllStrokes();
			Layout_float.setVisibility(View.GONE);
			// Moves to the next index. A null result means the last character is passed, so the
			// end overlay replaces the timer; otherwise init() shows the new reference.
			curDoodleIndex++;
			dChar = DataUtil.loadDoodleDataWithIndex(AppApplication.getInstance().getDoodleType(), curDoodleIndex);
			if (dChar == null) {
				pb_time.setVisibility(View.INVISIBLE);
				Layout_float_end.setVisibility(View.VISIBLE);
			} else {
				init();
			}
			showAd();
			break;
		case R.id.btn_list_big2:
			this.finish();
			break;
		}
	}

	protected void onPenSizeClick() {
		// Cycles the width from 1 to LARGE_PEN_WIDTH - 1: from LARGE_PEN_WIDTH - 1 the next step
		// reaches the limit and wraps to 1.
		int size = m_doodlePad.getStrokeSize() + 1;
		if (size >= CommonDef.LARGE_PEN_WIDTH) {
			size = 1;
		}
		m_doodlePad.setStrokeSize(size, DoodlePadView.STROKE_PEN);
		m_pensizeBtn.setText("penSize:" + m_doodlePad.getStrokeSize());
	}

	public void done() {
		// Scoring happens only while the result overlay is hidden, so a tap on done and the timer
		// reaching max in the same round record one score. Past the last character there is
		// nothing to score.
		if (Layout_float.getVisibility() != View.VISIBLE && dChar != null) {
			describeDoodleToolbar.setVisibility(View.GONE);
			Layout_float.setVisibility(View.VISIBLE);
			// Wraps the drawn strokes and the canvas size in a DChar so compare() can measure them
			// against the reference.
			List<Stroke> datas = m_doodlePad.getCharactersData();
			DChar dchar = new DChar();
			dchar.setDatas(datas);
			dchar.setCanvasWidth(m_doodlePad.getCanvasWidth());
			dchar.setCanvasHeight(m_doodlePad.getCanvasHeight());
			int score = AppApplication.getInstance().compare(dchar, dChar);
			// The comparison value is mapped to stars in bands of 18: for example 40 falls in
			// 37..54 and gives 2 stars, and 95 gives 5. A value outside 0..100 matches no band, so
			// the stars keep their previous images and the raw value is stored.
			if (score >= 0 && score <= 18) {
				score = 0;
				star0.setImageResource(R.drawable.star_blank);
				star1.setImageResource(R.drawable.star_blank);
				star2.setImageResource(R.drawable.star_blank);
				star3.setImageResource(R.drawable.star_blank);
				star4.setImageResource(R.drawable.star_blank);
			} else if (score > 18 && score <= 36) {
				score = 1;
				star0.setImageResource(R.drawable.star);
				star1.setImageResource(R.drawable.star_blank);
				star2.setImageResource(R.drawable.star_blank);
				star3.setImageResource(R.drawable.star_blank);
				star4.setImageResource(R.drawable.star_blank);
			} else if (score > 36 && score <= 54) {
				score = 2;
				star0.setImageResource(R.drawable.star);
				star1.setImageResource(R.drawable.star);
				star2.setImageResource(R.drawable.star_blank);
				star3.setImageResource(R.drawable.star_blank);
				star4.setImageResource(R.drawable.star_blank);
			} else if (score > 54 && score <= 72) {
				score = 3;
				star0.setImageResource(R.drawable.star);
				star1.setImageResource(R.drawable.star);
				star2.setImageResource(R.drawable.star);
				star3.setImageResource(R.drawable.star_blank);
				star4.setImageResource(R.drawable.star_blank);
			} else if (score > 72 && score <= 90) {
				score = 4;
				star0.setImageResource(R.drawable.star);
				star1.setImageResource(R.drawable.star);
				star2.setImageResource(R.drawable.star);
				star3.setImageResource(R.drawable.star);
				star4.setImageResource(R.drawable.star_blank);
			} else if (score > 90 && score <= 100) {
				score = 5;
				star0.setImageResource(R.drawable.star);
				star1.setImageResource(R.drawable.star);
				star2.setImageResource(R.drawable.star);
				star3.setImageResource(R.drawable.star);
				star4.setImageResource(R.drawable.star);
			}
			// Stores the star count under the reference character's id.
			DataUtil.initScore((int) dChar.getId(), score);
		}
	}

	@Override
	protected void onDestroy() {
		// Drops the queued ad show and hide before the banner is destroyed.
		handler.removeCallbacks(adTimerTask_start);
		handler.removeCallbacks(adTimerTask);
		adView.destroy();
		try {
			if (timeThread != null) {
				// Interrupting the sleeping timer thread makes it leave its loop, so it stops
				// posting to the handler.
				timeThread.interrupt();
			}
		} catch (Exception e) {
		}
		super.onDestroy();
		System.gc();
	}

	/**
	 * Starts or restarts the hint cycle with this text; the timer thread sees the flag on its next
	 * tick.
	 */
	public void setLayout_va_active(String msg) {
		this.layout_va_active = true;
		this.layout_va_time = 0;
		this.tv_discdoodle_hint.setText(msg);
	}

	protected void onResume() {
		super.onResume();
		// Read on each resume, so a time limit changed in the settings screen applies when the
		// user returns.
		pb_time.setMax(AppApplication.getInstance().timeleft * 10);
		// Passes the current stroke-order setting to the app before the next comparison.
		AppApplication.getInstance().setStrokesOrderCompare(
				AppApplication.getInstance().stroke_order);
	}
}
