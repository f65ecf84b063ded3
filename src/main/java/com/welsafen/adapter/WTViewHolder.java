/*
 * Child views are keyed by their id, so a second view with the same id replaces the first, and an
 * id that was never stored returns null.
 */
package com.welsafen.adapter;

import android.view.View;

import java.util.HashMap;

/** 
 * @ClassName: WTViewHolder 
 * @Description: 缓存ListItemView视图，按视图id保存子视图，避免在各listItem中重复进行findViewById操作。
 * @Main_Method: holderView(View v)     public View findViewById(int id) 
 */  
public class WTViewHolder {
	HashMap<Integer, View> holderViews = new HashMap<Integer, View>();
	
	public Boolean holderView(View view){
		Boolean has = false;
		// A null view stores nothing and returns false.
		if (view != null){
			holderViews.put(new Integer(view.getId()), view);
			has = true;
		}
		
		return has;
	}
	
	public View findViewById(int viewId){
		return holderViews.get(new Integer(viewId));
	}
}
