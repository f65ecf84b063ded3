/*
 * Adds a search bar to the list screen when the layout contains R.id.searchbar. Both the
 * keyboard's search action and the search button pass the text to onSearchButtonEvent. If
 * searchClass is set, that method hides the keyboard and starts searchClass, passing this screen's
 * intent extras plus "searchText" and "height". The height is the visible height of listlayout,
 * measured whenever the field is clicked or changes focus. After each search resData is cleared
 * and the adapter is told to refresh.
 */
package com.welsafen.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.welsafen.adapter.WTListBaseAdapter;
import com.welsafen.ititv.R;
import com.welsafen.uikit.WTToolkit;

public abstract class WTBaseSearchListActivity extends WTBaseListActivity 
{
	protected AutoCompleteTextView inputField;
	protected int height;
	Class searchClass;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Without the search bar all of this setup is skipped and inputField stays null, which
		// onResume checks.
		if(findViewById(R.id.searchbar) != null)
		{
			// The window resizes rather than pans when the keyboard opens.
			setupInputWindow();
			this.listView.setBackgroundColor(Color.WHITE);
			findViewById(R.id.searchbar).setVisibility(View.VISIBLE);
			this.inputField = (AutoCompleteTextView)findViewById(R.id.searchField);
			this.inputField.setOnClickListener(
					new View.OnClickListener()
					{
						@Override
						public void onClick(View v) 
						{
							InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);   
						    // The keyboard is toggled only when the input manager reports that it
						    // is not active.
						    if (!imm.isActive())    
						    {   
						        imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);     
						    }
						    Log.i("----inputField----", "OnClickListener");
						    Rect rc = new Rect();  
						  	findViewById(R.id.listlayout).getLocalVisibleRect(rc);  
						  	// The visible height in pixels is kept for onSearchButtonEvent; it
						  	// stays 0 if neither listener has fired.
						  	height = rc.height();
						}
					});
			this.inputField.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{
				@Override
				public void onFocusChange(View v, boolean hasFocus) 
				{
					 Log.i("----inputField----", "OnFocusChangeListener");
					 Rect rc = new Rect();  
					 findViewById(R.id.listlayout).getLocalVisibleRect(rc);  
					 height = rc.height();
				}
			});
			this.inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() 
			{
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
				{
					// Unlike the button, this path does not check for empty text. Returning false
					// leaves the default editor action handling in place.
					if (actionId == EditorInfo.IME_ACTION_SEARCH) 
					{
						WTBaseSearchListActivity.this.onSearchButtonEvent(v.getText().toString());
						// Clearing resData makes the next response get stored whole instead of
						// appended to the old results.
						WTBaseSearchListActivity.this.resData = null;
						((WTListBaseAdapter)WTBaseSearchListActivity.this.listView.getAdapter()).notifyDataSetChanged();
			        }
					return false;
				}
			});
			View searchButton = findViewById(R.id.searchBtn);
			WTToolkit.addClickScope(searchButton);
			searchButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					String text = WTBaseSearchListActivity.this.inputField.getText().toString();
					// Empty text only shows a toast; no search is started.
					if(text == null || text.length() <= 0)
					{
						Toast.makeText(WTBaseSearchListActivity.this, "亲，搜索的内容不能为空！", Toast.LENGTH_SHORT).show();
						return;
					}
					WTBaseSearchListActivity.this.onSearchButtonEvent(text);
					WTBaseSearchListActivity.this.resData = null;
					((WTListBaseAdapter)WTBaseSearchListActivity.this.listView.getAdapter()).notifyDataSetChanged();
				}
			});
		}
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		if(this.inputField != null)
		{
			// Clears the field on every resume, for example when coming back from the search
			// result screen.
			this.inputField.setText("");
		}
	}
	
	public void onSearchButtonEvent(String searchText)
	{
		// searchClass is null unless a subclass sets it; while it is null a search does nothing.
		if(searchClass != null)
		{
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(this.inputField.getWindowToken(), 0); //强制隐藏键盘
		    
		    Log.i("----height----", String.format("---%d---", this.height));
			Intent intent = new Intent(this, searchClass);
			if(this.getIntent().getExtras() != null)
			{
				// Copied before searchText and height, so this search's values replace same-named
				// extras of this screen's intent.
				intent.putExtras(this.getIntent().getExtras());
			}
			intent.putExtra("searchText", searchText);
			intent.putExtra("height", this.height);
			startActivity(intent);
		}
	}
	
	private void setupInputWindow()
	{
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
}
