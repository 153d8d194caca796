package com.quarador.util.pool;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Receives broker messages on a thread of its own: the handler runs on a looper thread named
 * after the owner and hands every message to the owner's callback.
 */
public class Transceiver {
	private HandlerThread mThread;
	private Handler mHandler;

	public Transceiver(String name, Handler.Callback callback) {
		mThread = new HandlerThread(name);
		mThread.start();
		// start() must come first. getLooper() then waits until the new thread's looper exists, so
		// the callback always runs on that thread.
		mHandler = new Handler(mThread.getLooper(), callback);
	}

	public Handler getHandler() {
		return mHandler;
	}
}
