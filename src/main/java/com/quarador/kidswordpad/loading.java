/*
 * Splash screen that starts bgService and, shortly after each resume, runs a one-shot background
 * task. That task starts the loading animation, copies assets through AppApplication, sets its
 * version_type and waits two seconds. It then sends message 0 to a handler registered with Broker,
 * which swaps the animation for the start button and shows the version. The start button opens
 * selecttype. Pausing cancels the timer, and destroying the screen stops the service and ends the
 * process.
 */
package com.quarador.kidswordpad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarador.util.pool.AddressPool;
import com.quarador.util.pool.Broker;
import com.telmevik.android.app.doodle.AppApplication;
import com.telmevik.android.app.doodle.utils.DataUtil;

import java.util.Timer;
import java.util.TimerTask;

import mn.snbn.d.nucq;

import y.q.ys.lm.a;

public class loading extends Activity{  
	private String TAG = "kids wordpad's loading";
	
	private AnimationDrawable drawLoading;
	ImageView img_loading;
	TextView img_version;
	private Button btn_start;
	private Timer timer;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		a.f(this);
		nucq.hh();

		setContentView(R.layout.loading);

		//启动音乐服务
		Intent in = new Intent(loading.this, bgService.class);
		startService(in);
		
		//初始化控件
		img_loading = (ImageView)findViewById(R.id.img_loading);
        drawLoading = (AnimationDrawable) img_loading.getDrawable();
        img_version=(TextView)findViewById(R.id.img_version);
        
        btn_start = (Button) findViewById(R.id.btn_start);
        btn_start.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent in = new Intent(loading.this, selecttype.class);
				startActivity(in);
			}
        });
        
        nucq.hh();
	}
	
	/**
	 * Built on the main thread during construction, so handleMessage runs there; this lets the
	 * background task change the views by sending a message instead of touching them.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			Log.v(TAG, "msg.what=" + msg.what);
			switch (msg.what) {
				case 0:
					img_loading.setVisibility(View.INVISIBLE);
					btn_start.setVisibility(View.VISIBLE);
					img_version.setText(getString(R.string.version)
							+ " " + AppApplication.getInstance().version_type);
					break;
			}
		}
	};

	public void onResume() {
		super.onResume();
		Log.v(TAG, "onResume");
		// Re-subscribed on each resume, and a new timer (and so the full copy step) is scheduled
		// each time too; onPause cancels it, which ends its thread once a running step is done.
		AddressPool.loading=Broker.instance.subscribe(handler);
		// Not a daemon thread; the task is scheduled once, 100 ms later.
		timer = new Timer(false);
		timer.schedule(new AnimationTimer(drawLoading, handler), 100);
	}
	
	/**
	 * Runs on the timer's thread, so the asset copies do not block the main thread.
	 */
	private static class AnimationTimer extends TimerTask{
		AnimationDrawable animation;
		Handler mHandler;

        public AnimationTimer(AnimationDrawable animation, Handler handler) {
                this.animation = animation;
                mHandler = handler;
        }

		public void run() {
			animation.start();
			AppApplication.getInstance().copyFileFromAssetsToSD();
			AppApplication.getInstance().copyDBFromAssetsToCache();

			AppApplication.getInstance().version_type = DataUtil.getVersionType().toUpperCase();
			// Keeps the loading animation up for at least two seconds after the copies finish.
			SystemClock.sleep(2000);
			Message m = new Message();
			m.what = 0;
			m.arg1 = 0;
			m.arg2 = 0;
			// Message.obtain(m) sends a pooled copy of m.
			mHandler.sendMessage(Message.obtain(m));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		timer.cancel();
		drawLoading.stop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		Intent ins = new Intent(loading.this, bgService.class);
		stopService(ins);
		// Ends the whole app process right after the music service is stopped.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
