/*
 * Settings screen whose ViewFlipper shows the options as child 0 and the about page as child 1.
 * The sound and stroke-order buttons flip flags on AppApplication and swap their on/off images.
 * Sound changes are also posted to bgService through Broker: 1 when turned off, 2 when turned on.
 * The back key first returns from the about page, and the time-left field is read only when the
 * screen is destroyed.
 */
package com.quarador.kidswordpad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.quarador.util.pool.AddressPool;
import com.quarador.util.pool.Broker;
import com.telmevik.android.app.doodle.AppApplication;

public class setting extends Activity implements View.OnClickListener{
	Button setting_btn_about;
	Button setting_btn_back;
	
	private ViewFlipper vf_setting;
	TextView tv_setting_version;
	RelativeLayout rlayout_bg;
	
	Button btn_setting_sound, btn_setting_pp, btn_setting_strokeorder;
	EditText edt_timeleft;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		// Keeps the keyboard closed on entry even though the layout has an EditText.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		vf_setting = (ViewFlipper) findViewById(R.id.vf_setting);
		vf_setting.setDisplayedChild(0);
		
		tv_setting_version = (TextView) this.findViewById(R.id.tv_setting_version);
		tv_setting_version.setText(getString(R.string.version) + " " 
				+ AppApplication.getInstance().version_type);
		
		setting_btn_about = (Button) findViewById(R.id.setting_btn_about);
		setting_btn_about.setOnClickListener(this);
		setting_btn_back = (Button) findViewById(R.id.setting_btn_back);
		setting_btn_back.setOnClickListener(this);
		
		btn_setting_strokeorder = (Button) findViewById(R.id.btn_setting_strokeorder);
		btn_setting_strokeorder.setOnClickListener(this);
		
		edt_timeleft = (EditText) findViewById(R.id.edt_timeleft);
		
		btn_setting_sound = (Button) findViewById(R.id.btn_setting_sound);
		btn_setting_sound.setOnClickListener(this);
		btn_setting_pp = (Button) findViewById(R.id.btn_setting_pp);
		btn_setting_pp.setOnClickListener(this);
		
		// The button images start from the current flags so they match the stored state.
		if(AppApplication.getInstance().sound) {
			btn_setting_sound.setBackgroundResource(R.drawable.btn_on);
		}else {
			btn_setting_sound.setBackgroundResource(R.drawable.btn_off);
		}

		if(AppApplication.getInstance().stroke_order) {
			btn_setting_strokeorder.setBackgroundResource(R.drawable.btn_on);
		}else {
			btn_setting_strokeorder.setBackgroundResource(R.drawable.btn_off);
		}
	}

	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.setting_btn_about:
        	vf_setting.setDisplayedChild(1);
			break;
		case R.id.setting_btn_back:
			finish();
			break;
		case R.id.btn_setting_strokeorder:
			if(AppApplication.getInstance().stroke_order) {
				AppApplication.getInstance().stroke_order = false;
				btn_setting_strokeorder.setBackgroundResource(R.drawable.btn_off);
			}else {
				AppApplication.getInstance().stroke_order = true;
				btn_setting_strokeorder.setBackgroundResource(R.drawable.btn_on);
			}
			break;
		case R.id.btn_setting_sound:
			if(AppApplication.getInstance().sound) {
				btn_setting_sound.setBackgroundResource(R.drawable.btn_off);
				// In this branch sound was true, so the negation sets it to false; message 1
				// follows.
				AppApplication.getInstance().sound = !AppApplication.getInstance().sound;
				Message m = new Message();
				m.what = 1;
				m.arg1 = 0;
				m.arg2 = 0;
				Broker.instance.post(AddressPool.bgService, m);	
			}else {
				btn_setting_sound.setBackgroundResource(R.drawable.btn_on);
				AppApplication.getInstance().sound = !AppApplication.getInstance().sound;
				Message m = new Message();
				m.what = 2;
				m.arg1 = 0;
				m.arg2 = 0;
				Broker.instance.post(AddressPool.bgService, m);	
			}
			break;
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back on the about page returns to the options and consumes the key; on the options
			// page it falls through to the default handling.
			if(vf_setting.getDisplayedChild() != 0) {
				vf_setting.setDisplayedChild(0);
				return true;
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Read on destroy, so any way of leaving saves it. "30" stores 30, "-5" stores -5, and
			// "abc" or "99999999999" (past int range) throw NumberFormatException, which keeps the
			// previous value.
			AppApplication.getInstance().timeleft = Integer.parseInt(edt_timeleft.getText().toString());
		} catch (NumberFormatException e) {
			//输入为空或不是数字时保留原来的值
		}
	}
}
