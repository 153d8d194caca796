/*
 * Background service that plays looping background music and takes commands through a message
 * broker. onCreate subscribes it at two broker addresses and builds the sound helper, onStart
 * prepares the music track, and handleMessage reacts to what codes posted to
 * AddressPool.bgService. onDestroy stops the music and releases both addresses.
 */
package com.quarador.kidswordpad;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.quarador.util.pool.AddressPool;
import com.quarador.util.pool.Broker;
import com.quarador.util.pool.Transceiver;

public class bgService extends Service implements Handler.Callback
{       
    private static final String TAG = "kidswordpad_bgservice";

    /**
     * Created in onCreate; handleMessage and onStart use it without a null check, so they rely on
     * onCreate having run.
     */
    SoundTools soundtools;
	
    public static final int WHAT = 100;
    // broker address. 
    private int mMyAddress = -1;
    private Transceiver mTransceiver;
	
	
	public class LocalBinder extends Binder {    
		bgService getService() 
		{            
			return bgService.this;     
		}
	}    
	@Override    
	public IBinder onBind(Intent intent) 
	{        
		// Returning null means clients cannot bind to this service, so it is driven by start
		// requests and broker messages.
		return null;    
	}    
	
	@Override    
	public boolean onUnbind(Intent intent) 
	{         
		return false;    
	} 
	@Override    
	public void onRebind(Intent intent) 
	{         
	
	}    
	
	   public boolean handleMessage(Message msg)
		{
			Log.v(TAG, "Received message msg.what=" + msg.what + " msg.arg1=" + msg.arg1 + " msg.arg2=" + msg.arg2);

			switch (msg.what)
			{

			// Code 10 forwards a progress update to the loading screen's address: what 111 with
			// arg2 30, shown there as 30%.
			case 10:
				// report loading progress to the loading screen
				Log.v(TAG, "111111");
				Message opt = new Message();
				opt.what = 111;
				opt.arg1 = 0;
				opt.arg2 = 30; //display 30%
				Broker.instance.post(AddressPool.loading, opt);
				break;
	
	      case 1:
	    	  
	  		soundtools.stopMusic();
	    	  break;
    	
	      case 2:	    	
	    	//要播放的音乐(注意:只能播放放在assets里面的音乐)、音量、是否循环
	  		soundtools.playMusic("bgmusic/jcldxt.mp3", 5.0f, true);

	  		      	  
	    	  break;
	    	  
			}
			// Every code, including unrecognized ones, is reported as handled.
			return true;
		}

		/**
		 * Holds -1 until onCreate stores the address of the transceiver subscription.
		 */
		public final int getBrokerAddress() {
			return mMyAddress;
		}
   

	@Override    
	public void onCreate() 
	{
	    Log.e(TAG,"============> bgService.onCreate");

		mTransceiver = new Transceiver("bgService", this);
		mMyAddress = Broker.instance.subscribe(mTransceiver.getHandler());
		// A second subscription, kept in AddressPool.bgService, routes messages to handleMessage
		// here; onDestroy unsubscribes both.
		AddressPool.bgService = Broker.instance.subscribe(new Handler(this));

		soundtools=	new SoundTools(this);

		}   

	@Override 
	public void onStart(Intent intent, int startId) 
	{
	    // The track is prepared on each start request; code 2 in handleMessage plays the same
	    // asset with the same volume and looping.
	    Log.e(TAG,"============> bgrService.onStart");
		//要播放的音乐(注意:只能播放放在assets里面的音乐)、音量、是否循环
		soundtools.initMusic("bgmusic/jcldxt.mp3", 5.0f, true);  
		 
	}   
	@Override 
	public void onDestroy() 
	{         
	    // Music is stopped before the broker addresses are released. The later address goes first,
	    // since a removal shifts the addresses after it.
	    soundtools.stopMusic();

	    Broker.instance.unsubscribe(AddressPool.bgService);
	    Broker.instance.unsubscribe(mMyAddress);
	}        
	
	private void showNotification() 
	{             
	}
}
