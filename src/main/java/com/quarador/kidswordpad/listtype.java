/*
 * Shows the current category's characters as swipeable pages of up to TOTAL_NUMS cells and opens
 * the character screen for a tapped cell. onResume reloads dcharItems for the doodle type held by
 * AppApplication, then builds a GridAdapter whose pages each hold a GridView backed by an
 * ImgAdapter. Both adapters read the shared dcharItems vector, so it must be loaded before either
 * is built. A cell's place in the whole list is always TOTAL_NUMS times the page index plus its
 * place on the page.
 */
package com.quarador.kidswordpad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmevik.android.app.doodle.AppApplication;
import com.telmevik.android.app.doodle.DoodleDescribeActivity;
import com.telmevik.android.app.doodle.utils.DataUtil;

import java.util.Vector;

public class listtype extends Activity implements View.OnTouchListener {
	private String TAG = "kids wordpad's listtype";
	Button btn_list_back;
	TouchGallery gallerylist;
	int TOTAL_NUMS = 18; //每一页列表的数目
	GridAdapter gridAdapter;
	/**
	 * Holds DcharItem objects in list order; both inner adapters index into it with the page-based
	 * position.
	 */
	public Vector dcharItems;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listtype);
		
		gallerylist = (TouchGallery) findViewById(R.id.gallerylist);
		gallerylist.setSelection(0);
		
		btn_list_back = (Button) findViewById(R.id.btn_list_back);
		btn_list_back.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				listtype.this.finish();
			}
			
		});
	}
	
	protected void onResume() {
		super.onResume();
		// The list is rebuilt on every resume, and the adapter is built after it because the
		// GridAdapter constructor sizes its pages from dcharItems.
		dcharItems = DataUtil.initDcharItem(AppApplication.getInstance().getDoodleType());
		gridAdapter = new GridAdapter(this);
		gallerylist.setAdapter(gridAdapter);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	
	/**
	 * Each gallery page is one entry here, and mItems holds the number of cells on that page.
	 */
	public class GridAdapter extends BaseAdapter {
		private Context mContext;
		public int[] mItems;
		private LayoutInflater mInflater;

		public GridAdapter(Context c) {
			mContext = c;
			mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
			// One page per TOTAL_NUMS items, the last one holding the rest. With 40 items: 2 full
			// pages of 18, and the last page holds 40 - 36 = 4. With 36 items there are just 2
			// full pages, and with none there is no page.
			mItems = new int[(dcharItems.size() + TOTAL_NUMS - 1) / TOTAL_NUMS];
			for(int i = 0;i < mItems.length;i++) {
				if(i == (mItems.length - 1)) {
					mItems[i] = dcharItems.size() - TOTAL_NUMS * i;
				}else {
					mItems[i] = TOTAL_NUMS;
				}
			}
		}

		public int getCount() {
			return mItems.length;
		}

		/**
		 * Returns the page's cell count as text, not a DcharItem.
		 */
		public String getItem(int position) {
			return "" + mItems[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			// convertView is ignored, so each page gets a freshly inflated grid and a new
			// ImgAdapter.
			View mView = mInflater.inflate(R.layout.listtype_gridview, null);
			ImgAdapter imgapt = new ImgAdapter(mContext, position, mItems[position]);
			GridView gridview = (GridView) mView.findViewById(R.id.gridview);
			gridview.setAdapter(imgapt);
			gridview.setOnTouchListener(new View.OnTouchListener(){

				// Passes the grid's touches on to the gallery so a horizontal swipe over the cells
				// still turns the page; returning false lets the grid go on to handle the same
				// touch, so taps still reach onItemClick.
				public boolean onTouch(View v, MotionEvent event) {
					gallerylist.onTouchEvent(event);
					return false;
				}
				
			});
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int cellPosition, long id) {
					Log.v(TAG, "selcet " + cellPosition + " dchar id=" + id);
					//cellPosition是本页内的位置，换算成整个列表中的位置
					int itemPos = TOTAL_NUMS * position + cellPosition;
					// The tap is ignored only when the item is locked and the item before it is
					// also locked. Item 0 always opens, and a locked item right after an unlocked
					// one still opens; with locks 0, 1, 1, item 1 opens and item 2 does not.
					if((((DcharItem)dcharItems.elementAt(itemPos)).lock == 1) 
							&& (itemPos > 0) 
							&& (((DcharItem)dcharItems.elementAt(itemPos - 1)).lock == 1)) {
						
					}else {
						Intent in = new Intent(listtype.this, DoodleDescribeActivity.class);
						// id comes from ImgAdapter.getItemId, so the extra carries the DcharItem's
						// index field rather than its list position.
						in.putExtra("char_index", (int)id);
						startActivity(in);
					}
				}
			});
			return mView;
		}
	}
	
	/**
	 * Backs one page's grid, mapping each cell to an absolute position in dcharItems.
	 */
	public class ImgAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;
		public int[] mItems;
		/**
		 * Page index; it picks the cell colour.
		 */
		int mPos = 0;
		
		public ImgAdapter(Context c, int i, int max) {
			mContext = c;
			mPos = i;
			mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
			mItems = new int[max];
			for(int j = 0;j < max;j++) {
				// Page 1 with 4 cells maps to positions 18, 19, 20 and 21.
				mItems[j] = TOTAL_NUMS * i + j;
			}
		}

		public int getCount() {
			return mItems.length;
		}

		public DcharItem getItem(int position) {
			return (DcharItem) dcharItems.elementAt(mItems[position]);
		}

		public long getItemId(int position) {
			return ((DcharItem)dcharItems.elementAt(mItems[position])).index;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			View mView = mInflater.inflate(R.layout.listtype_gridview_image, null);
			ImageView iv_icon_score = (ImageView) mView.findViewById(R.id.iv_icon_score);
			TextView tv_icon = (TextView) mView.findViewById(R.id.tv_icon);
			tv_icon.setTypeface(AppApplication.getInstance().getDadhandFontFace());
			// Only lock 0 is drawn as open, so any other value shows the lock image here.
			if(getItem(position).lock == 0) {
				tv_icon.setText(getItem(position).index + "");
				
				// Colours cycle by page: page 0 is green, page 1 blue, page 2 yellow, and page 3
				// is green again.
				switch(mPos % 3) {
				case 0:
					tv_icon.setBackgroundResource(R.drawable.bg_list_green);
					break;
				case 1:
					tv_icon.setBackgroundResource(R.drawable.bg_list_blue);
					break;
				case 2:
					tv_icon.setBackgroundResource(R.drawable.bg_list_yellow);
					break;
				default:
					break;
				}

				// Scores -1 and 0 both show the empty star; a score outside -1 to 5 leaves the
				// image as inflated.
				switch(getItem(position).score) {
				case -1:
					iv_icon_score.setImageResource(R.drawable.star_small_0);
					break;
				case 0:
					iv_icon_score.setImageResource(R.drawable.star_small_0);
					break;
				case 1:
					iv_icon_score.setImageResource(R.drawable.star_small_1);
					break;
				case 2:
					iv_icon_score.setImageResource(R.drawable.star_small_2);
					break;
				case 3:
					iv_icon_score.setImageResource(R.drawable.star_small_3);
					break;
				case 4:
					iv_icon_score.setImageResource(R.drawable.star_small_4);
					break;
				case 5:
					iv_icon_score.setImageResource(R.drawable.star_small_5);
					break;
				default:
					break;
				}
			} else {
				tv_icon.setText("");
				tv_icon.setBackgroundResource(R.drawable.bg_list_lock);
				iv_icon_score.setImageResource(R.drawable.star_small_0);
			}
			return mView;
		}
	}
}
