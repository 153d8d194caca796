/*
 * Feeds a list view from a list of DChar entries, one row per entry, showing each entry's name and
 * icon bitmap. The list is held by reference, so a caller that changes it in place only needs to
 * call notifyDataSetChanged, while setChars swaps in a new list and refreshes. Each row is
 * inflated once, and a ViewHolder stored as its tag lets recycled rows skip findViewById.
 */
package com.telmevik.android.app.doodle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarador.kidswordpad.R;

import java.util.List;

public class CharlistAdapter extends BaseAdapter {
	
	
	private List<DChar> chars;
	private Activity mContext;
	private int mLayoutId;
	
	static class ViewHolder {
		TextView charName;
		ImageView charView;
    } 
	
	public CharlistAdapter(Activity context) {
		mContext = context;
		mLayoutId = R.layout.charlist_row;
	}
	
	public CharlistAdapter(Activity context,int layoutId) {
		mContext = context;
		mLayoutId = layoutId;
	}
	
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be attached before setChars is
		// called.
		return (chars!=null)?chars.size():0;
	}

	public Object getItem(int position) {
		return chars.get(position);
	}

	public long getItemId(int position) {
		// A row's id is just its position.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			LayoutInflater inflater = mContext.getLayoutInflater();
			convertView = inflater.inflate(mLayoutId, null);
			holder = new ViewHolder();
			holder.charName = (TextView) convertView.findViewById(R.id.CharName);
			holder.charView = (ImageView) convertView.findViewById(R.id.CharView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DChar dChar = chars.get(position);
		if (dChar.getName() != null) {
			holder.charName.setText(dChar.getName());
		}
		if (dChar.getCharIconImage() !=null){
			holder.charView.setImageBitmap(dChar.getCharIconImage());
		}
		return convertView;
	}
	
	public void setChars(List<DChar> chars) {
		this.chars = chars;
		this.notifyDataSetChanged();
	}

	public List<DChar> getChars() {
		return chars;
	}

}
