/*
 * Lists the stored doodles of the current type and lets the user open, delete, add or clear them.
 * The doodles live in one application-wide list (AppApplication getChars), and the adapter is
 * given that same list object, so removing or clearing items in place and then calling
 * notifyDataSetChanged keeps the screen in step. The ViewFlipper has three states: child 0 holds
 * the list, child 2 is shown when there are no doodles, and child 1 is shown at the start of each
 * resume until one of the others is chosen. On the first resume the list is still null, so
 * LoadCharViewTask reads it from DataUtil on a background thread, and icons are built on the UI
 * thread. Opening a doodle sends its list position to DoodleDescribeActivity as "char_index".
 */
package com.telmevik.android.app.doodle;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.quarador.kidswordpad.R;
import com.telmevik.android.app.doodle.adapter.CharlistAdapter;
import com.telmevik.android.app.doodle.adapter.DChar;
import com.telmevik.android.app.doodle.utils.DataUtil;

import java.util.List;

public class DoodleListActivity extends BaseActivity implements View.OnCreateContextMenuListener{
	private ViewFlipper viewFlipper;
	private CharlistAdapter charlistAdapter;
	private ListView charListView;
	/**
	 * One handler serves every context menu; its position is overwritten each time a menu is
	 * created.
	 */
	private ContextMenuHandler mContextMenuHandler;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charlist);
		viewFlipper = (ViewFlipper)findViewById(R.id.CharsViewFlipper);
		charlistAdapter = new CharlistAdapter(this, R.layout.charlist_row);
		charListView = (ListView)findViewById(R.id.CharListView);
		charListView.setAdapter(charlistAdapter);
		charListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    final int index, long id) {
                Intent intent = new Intent(DoodleListActivity.this,
                        DoodleDescribeActivity.class);
                // A row's position is also its index in the shared application list, because the
                // adapter shows that very list.
                intent.putExtra("char_index", index);
                startActivity(intent);
            }
        });
		mContextMenuHandler = new ContextMenuHandler();
		charListView.setOnCreateContextMenuListener(this);
		
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The menu belongs to the list view, so its info carries the position of the long-pressed
		// row.
		AdapterView.AdapterContextMenuInfo adapterMenuInfo =(AdapterView.AdapterContextMenuInfo)menuInfo;
		// Menu item clicks carry no row information, so the position is kept here for
		// onMenuItemClick to read.
		mContextMenuHandler.mPosition=adapterMenuInfo.position;
		// Item ids 0 and 1 are the cases handled in onMenuItemClick.
		menu.add(0, 0, 0, "Start").setOnMenuItemClickListener(mContextMenuHandler);
		menu.add(0, 1, 0, "Delete").setOnMenuItemClickListener(mContextMenuHandler);
	}
	
	final class ContextMenuHandler implements MenuItem.OnMenuItemClickListener{		
		public int mPosition = 0;
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			boolean rtn = true;
			switch(item.getItemId()){
			case 0:
				Intent intent = new Intent(DoodleListActivity.this,DoodleDescribeActivity.class);
				intent.putExtra("char_index", mPosition);
				startActivity(intent);
				break;
			case 1:
				// The doodle is deleted from storage by its id before the entry is removed,
				// because the id is read from that entry.
				DataUtil.deleteDoodle(AppApplication.getInstance().getChars().get(mPosition).getId());
				// mPosition is an int, so this removes by index, not by object.
				AppApplication.getInstance().getChars().remove(mPosition);
				if (AppApplication.getInstance().getChars() == null || AppApplication.getInstance().getChars().size()==0){
					viewFlipper.setDisplayedChild(2);
				}
				charlistAdapter.notifyDataSetChanged();
				break;
			default:
				// Any other id returns false, so the click is not consumed here.
				rtn = false;
				break;
			}
			return rtn;
		}
	}
	
	@Override
	protected void onResume() {
		// Child 1 stays visible while the background load runs, until its -1 update switches to
		// the list.
		viewFlipper.setDisplayedChild(1);
		super.onResume();
		// A null list means nothing has been loaded yet. A list that is present but empty is
		// reused without reloading.
		if (AppApplication.getInstance().getChars()==null){
			new LoadCharViewTask().execute();
		} else {
			if (AppApplication.getInstance().getChars().size()==0){
				viewFlipper.setDisplayedChild(2);
			} else {
				viewFlipper.setDisplayedChild(0);
				charlistAdapter.setChars(AppApplication.getInstance().getChars());
				charlistAdapter.notifyDataSetChanged();
				// Only doodles without an icon get one; existing icons are kept.
				for(DChar c:AppApplication.getInstance().getChars()){
					if (c.getCharIconImage()==null){
						AppApplication.getInstance().createDoodleIconImage(c);
					}
				}
			}
		}
		
	}
	
	/**
	 * doInBackground runs on a worker thread and only loads and publishes indexes.
	 * onProgressUpdate and onPostExecute run on the UI thread and do all view and icon work.
	 */
	class LoadCharViewTask extends AsyncTask<Void, Integer, String> {		
		@Override
		protected String doInBackground(Void... params) {
			List<DChar> chars = DataUtil.loadDoodleDataWithType(AppApplication.getInstance().getDoodleType());
			AppApplication.getInstance().setChars(chars);
			// -1 tells onProgressUpdate to bind the list and show child 0 before any icon index
			// arrives.
			publishProgress(-1);
			// Only the indexes are published from here; the icons themselves are built in
			// onProgressUpdate. The count is taken once, since the UI thread may delete entries
			// meanwhile.
			int count = chars.size();
			for(int index = 0; index < count; index++){
				publishProgress(index);
			}
			// onPostExecute does not use the result string.
			return "done";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// An empty load switches to the empty view, child 2, once all updates are done.
			if (AppApplication.getInstance().getChars() == null || AppApplication.getInstance().getChars().size()==0){
				viewFlipper.setDisplayedChild(2);
			} else {
				charlistAdapter.notifyDataSetChanged();
			}			
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// For a list of 3, the updates are -1, 0, 1 and 2: -1 binds the list and each later
			// index builds one icon.
			if (values[0]==-1){
				charlistAdapter.setChars(AppApplication.getInstance().getChars());
				viewFlipper.setDisplayedChild(0);
			} else if (values[0] < AppApplication.getInstance().getChars().size()) {
				// An index published before a delete or clear may be past the end by now.
				DChar c= AppApplication.getInstance().getChars().get(values[0]); 
				AppApplication.getInstance().createDoodleIconImage(c);
			}
			// The list is refreshed after every update, so each icon shows as soon as it is made.
			charlistAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Ids 0 and 1 are the ones tested in onOptionsItemSelected.
		menu.add(0, 0, 0, "Add");
		menu.add(0, 1, 0, "Clear");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean rtn = true;
		if (item.getItemId() == 0){
			Intent intent = new Intent(this,DoodleCreateActivity.class);
	        startActivity(intent);
		} else if(item.getItemId() == 1){
			// Deletes every stored doodle of the current type; the shared list is cleared in place
			// so the adapter keeps its reference to it. Before the first load has set it, there
			// is no list yet, and the load then reads the emptied table.
			DataUtil.deleteDoodleWithType(AppApplication.getInstance().getDoodleType());
			if (AppApplication.getInstance().getChars() != null) {
				AppApplication.getInstance().getChars().clear();
			}
			viewFlipper.setDisplayedChild(2);
		}else {
			// Items not added in onCreateOptionsMenu go to the base class.
			rtn = super.onOptionsItemSelected(item);
		}		
	    
	    return rtn;
	}
	
	@Override
    protected void onDestroy() {
        // Pairs with the createDoodleIconImage calls made while the list was shown.
        AppApplication.getInstance().removeDoodleIconImage();
        super.onDestroy();
    }
}
