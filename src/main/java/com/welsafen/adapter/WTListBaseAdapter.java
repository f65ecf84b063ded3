/*
 * Base for list adapters whose rows come from a list of string-keyed maps. getView either builds a
 * new row (createItemView, then initItemViewHolder to cache child views, then initItemView to bind
 * data) or reuses a recycled row by binding it through the holder stored in its tag under
 * R.string.listItemTag. Cycle mode wraps positions by the record count.
 */
package com.welsafen.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welsafen.ititv.R;

import java.util.ArrayList;
import java.util.Map;

abstract public class WTListBaseAdapter extends BaseAdapter {
	protected final static int DEFAULT_ITEMVIEW_TYPE = 0;
	/**
	 * A single view type; subclasses that return more types from getItemViewType must raise
	 * getViewTypeCount to match.
	 */
	protected final static int DEFAULT_ITEMVIEW_TYPE_MAXCOUNT = DEFAULT_ITEMVIEW_TYPE+1;	
 
    public ArrayList<Map<String, Object>> records = new ArrayList<Map<String,Object>>();
	private boolean isCycle = false;

	public int getCount() {
		return records.size();
	}

	public Object getItem(int position) {
		return records.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public int getItemViewType(int position) {
		return DEFAULT_ITEMVIEW_TYPE;
	}

	public int getViewTypeCount() {
		return DEFAULT_ITEMVIEW_TYPE_MAXCOUNT;
	}
	
	protected abstract View createItemView(int type);
	protected abstract void initItemViewHolder(View view, int type, WTViewHolder viewHolder);
	protected abstract void initItemView(int position, int type, WTViewHolder viewHolder);
	public void setCycle(boolean isCycle) {
		this.isCycle  =isCycle;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		if (this.isCycle){
			// With five records, position 7 becomes 2. getCount here is records.size(), so the
			// wrap changes nothing unless a subclass reports more rows; with no records the modulo
			// divides by zero and throws before the try.
			position %= records.size();
		}
		
		int type = this.getItemViewType(position);
		try {
			if (convertView == null) {
				WTViewHolder holder = new WTViewHolder();
				convertView = createItemView(type);
				this.initItemViewHolder(convertView, type, holder);
				convertView.setTag(R.string.listItemTag, holder);
				this.initItemView(position, type, holder);
			}else {
				this.initItemView(position, type, (WTViewHolder) convertView.getTag(R.string.listItemTag));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
	}
	
	public View mirrorImage(View convertView) {
		return convertView;
	}
	
	public ArrayList<Map<String, Object>> getRecords() {
		return records;
	}
	
	/**
	 * Stores the given list itself without copying it, and does not notify observers.
	 */
	public void setRecords(ArrayList<Map<String, Object>> array) {
		records = array;
	}
	
	public boolean areAllItemsEnabled (){
		// Returning false makes the list ask isEnabled per row, and every row is enabled here.
		return false;
	}
	
	public boolean isEnabled (int position){
		return true;
	}
	
	public boolean isCycle() {
		return this.isCycle;
	}
}
