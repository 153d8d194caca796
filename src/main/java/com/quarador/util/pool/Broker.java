/*
 * Keeps one shared list of Android Handlers and routes copies of a Message to one of them or to
 * all. A subscriber's address is its list index at the moment it subscribed. Every method locks
 * the same instance, so subscribing, removing and delivering never overlap.
 */
package com.quarador.util.pool;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class Broker {
	public static Broker instance = new Broker();
	
	private ArrayList<Handler> mHandler = new ArrayList<Handler>();

	private Broker() {
	}
	
	public synchronized int subscribe(Handler h) {
		mHandler.add(h);
		return mHandler.size()-1;
	}
	
	/**
	 * Removal is by index, so every handler after this one moves down one place and takes over the
	 * next lower address.
	 */
	public synchronized void unsubscribe(int address) {
		if (isAddressValid(address)) {
			mHandler.remove(address);
		}
	}
	
	protected final synchronized boolean isAddressValid(int address) {
		return !mHandler.isEmpty() &&
		       (address >= 0 && address < mHandler.size());
	}
	
	public synchronized boolean post(int address,Message m){
		if (isAddressValid(address)) {
			mHandler.get(address).sendMessage(Message.obtain(m));
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Calls handleMessage at once on the calling thread, still holding the lock, instead of
	 * queueing it on the handler's looper as post does.
	 */
	public synchronized boolean post2(int address,Message m){
		if (isAddressValid(address)) {
			mHandler.get(address).handleMessage(Message.obtain(m));
			return true;
		} else {
			return false;
		}
	}
	
	public synchronized int broadcast(Message m){
		int n = mHandler.size();
		for (int i=0; i<n; ++i) {
			mHandler.get(i).sendMessage(Message.obtain(m));
		}
		return n;
	}
}
