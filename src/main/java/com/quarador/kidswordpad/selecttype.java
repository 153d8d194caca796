/*
 * Category menu: a Gallery shows four category images. Tapping the centred one stores the chosen
 * doodle type and background in AppApplication, then opens DoodleDescribeActivity for the doodle
 * type or listtype for the others. On creation, if sound is on, it posts message 2 to bgService
 * through Broker. A button opens the settings screen, and the menu key is swallowed.
 */
package com.quarador.kidswordpad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import com.quarador.util.pool.AddressPool;
import com.quarador.util.pool.Broker;
import com.telmevik.android.app.doodle.AppApplication;
import com.telmevik.android.app.doodle.DoodleDescribeActivity;
import com.telmevik.android.app.doodle.utils.CommonDef;

public class selecttype extends Activity{

	 private String TAG = "kids wordpad's selectype";
	 
	 Gallery gallery;
	 /**
	  * Order matters: gallery position 0 to 3 maps to the same category in the click switch.
	  */
	 private int[] mThumbIds={
			 R.drawable.type_word,
			 R.drawable.type_shape,
			 R.drawable.type_zhcn,
			 R.drawable.type_doodle
	 };
	 
	 Button btn_setting;
	 
	 public void onCreate(Bundle savedInstanceState){
	     super.onCreate(savedInstanceState);    
	     System.gc(); 
	     
	     setContentView(R.layout.selecttype);
	     
	     gallery=(Gallery)findViewById(R.id.gallery);
	     gallery.setAdapter(new ImageAdapter(this));
	     gallery.setSelection(0);
	     
	     // Code 2 is also what the settings screen posts when sound is turned on.
	     if(AppApplication.getInstance().sound) {
		     Message m = new Message();
				m.what = 2;
				m.arg1 = 0;
				m.arg2 = 0;
				Broker.instance.post(AddressPool.bgService, m);	
	     }
	     
	     gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView parent, View view, int position, long id) {
					// Taps on side images are ignored here, so only the centred category opens.
					if(position == gallery.getSelectedItemPosition()) {//只响应当前选中的项
						switch(position) {
						case 0:
							AppApplication.getInstance().setDoodleType(CommonDef.DOODLE_TYPE_WORD);
							AppApplication.getInstance().setDoodleBgResId(R.drawable.bg_blank);
							break;
						case 1:
							AppApplication.getInstance().setDoodleType(CommonDef.DOODLE_TYPE_SHAPE);
							AppApplication.getInstance().setDoodleBgResId(R.drawable.scene_shape);
							break;
						case 2:
							AppApplication.getInstance().setDoodleType(CommonDef.DOODLE_TYPE_ZHCN);
							AppApplication.getInstance().setDoodleBgResId(R.drawable.scene_zhcn);
							break;
						case 3:
							AppApplication.getInstance().setDoodleType(CommonDef.DOODLE_TYPE_DOODLE);
							AppApplication.getInstance().setDoodleBgResId(R.drawable.scene_doodle);
							break;
						default:
							// Positions run only from 0 to 3, since getCount is the array length
							// of 4.
							AppApplication.getInstance().setDoodleType(CommonDef.DOODLE_TYPE_SHAPE);
							AppApplication.getInstance().setDoodleBgResId(R.drawable.bg_blank);
							break;
						}
						
						// Reads back the type just set to choose the next screen.
						if(AppApplication.getInstance().getDoodleType() == CommonDef.DOODLE_TYPE_DOODLE) {
							Intent in = new Intent(selecttype.this, DoodleDescribeActivity.class);
							startActivity(in);
						}else {
							Intent in = new Intent(selecttype.this, listtype.class);
							startActivity(in);
						}
					}
				}
	     });
	     
	     btn_setting = (Button)findViewById(R.id.btn_setting);
	     btn_setting.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				Intent in = new Intent(selecttype.this, setting.class);
				startActivity(in);
			}
	    	 
	     });
	}

	 public class ImageAdapter extends BaseAdapter {
		 private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return mThumbIds.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new ImageView is made on each call; convertView is not reused.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = new ImageView(mContext);
			imageView.setImageResource(mThumbIds[position]);
			imageView.setAdjustViewBounds(true);
			imageView.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			return imageView;
		}

	 }    
	 
	 public boolean onKeyDown(int keyCode, KeyEvent event)   { 
	 	switch(keyCode) {
	 	// Consuming the menu key with true keeps the default menu handling from running.
	 	case KeyEvent.KEYCODE_MENU:
	 		
	 		return true; 
	 	}
	 	return super.onKeyDown(keyCode, event);
	}
}
