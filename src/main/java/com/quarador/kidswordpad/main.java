/*
 * Picks a scene background from the launching intent's "type" extra: 0 word, 1 shape, 2 zhcn, 3
 * doodle, and word for any other value.
 */
package com.quarador.kidswordpad;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class main extends Activity{
	RelativeLayout rlayout_bg;
	ProgressBar pb_time;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main);

		rlayout_bg = (RelativeLayout) findViewById(R.id.rlayout_bg);
		
		// The intent must carry extras; a missing "type" key reads as 0 and so gives the word
		// scene.
		int type = getIntent().getExtras().getInt("type");
		switch(type) {
		case 0:
			rlayout_bg.setBackgroundResource(R.drawable.scene_word);
			break;
		case 1:
			rlayout_bg.setBackgroundResource(R.drawable.scene_shape);
			break;
		case 2:
			rlayout_bg.setBackgroundResource(R.drawable.scene_zhcn);
			break;
		case 3:
			rlayout_bg.setBackgroundResource(R.drawable.scene_doodle);
			break;
		default:
			rlayout_bg.setBackgroundResource(R.drawable.scene_word);
			break;
		}
		
		pb_time = (ProgressBar) findViewById(R.id.pb_time);
	}
}
