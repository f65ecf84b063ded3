/*
 * Base activity for screens that show a paged list loaded by JSON POST requests. onCreate sets up
 * a RefreshableListView and an optional "more" footer, and passes clicks, long presses and
 * refreshes to hooks that subclasses override. postRequest sends the parameters as a JSON body to
 * WTSettings.DEF_URL plus the given path. The inner handler merges each successful response into
 * the shared resData: the first response is stored whole, and later ones replace "pageInfo" and
 * append their "data" records. It then shows or removes the footer by comparing the current page
 * with the total page count.
 */
package com.welsafen.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norraria.http.AsyncHttpClient;
import com.norraria.http.JsonHttpResponseHandler;
import com.welsafen.ititv.R;
import com.welsafen.uikit.JsonUtil;
import com.welsafen.uikit.WTProgressDialog;
import com.welsafen.uikit.WTSettings;
import com.welsafen.uikit.WTToolkit;
import com.welsafen.views.RefreshableListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class WTBaseListActivity extends WTBaseActivity 
{
	protected RefreshableListView listView;
	protected LinearLayout footLayout;
	protected TextView more;
	protected LinearLayout loading;
	/**
	 * Starts at 1 and never goes down, because getCurPage only raises it to the page number the
	 * server reports.
	 */
	protected int mCurPage = 1;
	/**
	 * Read only in onCreate, so a subclass must set it before calling super.onCreate; otherwise
	 * the intent extra "needMore" decides whether the footer is added.
	 */
	protected boolean needMore = false;
	AsyncHttpClient httpClient = new AsyncHttpClient();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The layout comes from the intent extra "layout" and defaults to list_activity_layout; it
		// must contain a RefreshableListView with id android.R.id.list, or the next lines throw.
		setContentView(intent.getIntExtra("layout", R.layout.list_activity_layout));
		this.listView = (RefreshableListView)findViewById(android.R.id.list);
		// Pull-to-refresh starts off; a subclass must turn it on to get onListViewRefresh calls.
		listView.setRefreshable(false);
		if(needMore || intent.getBooleanExtra("needMore", false))
		{
			footLayout = (LinearLayout)inflater.inflate(R.layout.listview_more_footview, null);
			// The footer stays hidden until onMoreItemManagement finds that more pages exist.
			footLayout.setVisibility(View.GONE);
			listView.addFooterView(footLayout);
			loading = (LinearLayout) footLayout.findViewById(R.id.loading);
			more = (TextView) footLayout.findViewById(R.id.more);
			more.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// The label is swapped for the spinner before the hook runs;
					// onMoreItemManagement swaps them back after the next successful response.
					more.setVisibility(View.GONE);
					loading.setVisibility(View.VISIBLE);
					WTBaseListActivity.this.onListViewMore();
				}
			});
		}
		
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) 
			{
				// Taps on the footer row are dropped, and other positions are passed on unchanged.
				if(view != footLayout)
				{
					WTBaseListActivity.this.onListItemClick(position);
				}
			}});
		
        listView.setOnRefreshListener(new RefreshableListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
            	WTBaseListActivity.this.onListViewRefresh();
            }
        });
        
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				WTBaseListActivity.this.onLongItemClick(position);
				// Returning true consumes the long press, so no ordinary item click follows it.
				return true;
			}
        });
	}
	
	protected void onListItemClick(int position)
	{
		// Each default hook only logs; subclasses override the ones they need.
		Log.i("-----", String.format("----onListItemClick:%d---", position));
	}
	
	protected void onListViewRefresh()
	{
		Log.i("-----", "----onListViewRefresh---");
	}
	
	protected void onListViewMore()
	{
		Log.i("-----", "----onListViewMore---");
	}
	
	protected void onLongItemClick(int position)
	{
		
	}
	
	@SuppressWarnings("unchecked")
	public ArrayList<Map<String, Object>> getRecords()
	{
		// Before any response arrives this returns a new empty list that is not stored anywhere;
		// after that it returns the "data" entry cast to ArrayList, which throws if the entry
		// holds another type.
		return resData == null ? new ArrayList<Map<String,Object>>() : 
				(ArrayList<Map<String, Object>>) resData.get("data");
	}
	
	@Override
	protected void postRequest(int actionTag, String url, Map parameters)
	{  
		try 
		{
			JSONObject jsonObj = (JSONObject)JsonUtil.object2Json(parameters);
			Log.i("postRequest", jsonObj.toString());
			// With no network no request is sent, so no handler callback runs and no progress
			// dialog appears.
			if(WTToolkit.isNetworkAvailable(this)) //有网络连接
			{
				httpClient.post(context(), WTSettings.DEF_URL +  url, new ByteArrayEntity(jsonObj.toString().getBytes("utf-8")),
			    		"application/json", new WelsafenBaseResponseHandler(context(), actionTag));
			}else //无网络连接
			{  
				Toast.makeText(this, "网络不可用，请设置网络！", Toast.LENGTH_SHORT).show();
			}  
		} catch (UnsupportedEncodingException e) 
		{
			// On an encoding or JSON error the request is skipped, and only the stack trace is
			// printed.
			e.printStackTrace();
		} catch (JSONException e) 
		{
			e.printStackTrace();
		}  
	}
	
	public class WelsafenBaseResponseHandler extends JsonHttpResponseHandler
	{
		/**
		 * Passed back to every result hook so that a subclass can tell its requests apart.
		 */
		int actionTag = 0;
		public WelsafenBaseResponseHandler(Context context, int action) 
		{
			super(context);
			this.actionTag = action;
		}
		
		@Override
	    public void onStart(Context context)
	    {
			WTBaseListActivity.this.onStartCursor(context);
		}

		@Override
		public void onFinish(Context context) {
			WTBaseListActivity.this.onFinishCursor();
		}

		@Override
		public void onSuccess(Context context, JSONObject jsonData) 
		{
			WTProgressDialog.dismiss();
			Log.i("--resposeData2--", jsonData.toString());
			try {
				Map<String, Object> map = JsonUtil.json2Map(jsonData);
				// Only code 0 counts as success. A missing "code" goes to onResponseFailed.
				if(map.containsKey("code") && Integer.parseInt(map.get("code").toString()) == 0)
				{
					// When the subclass handles success itself, the raw map goes straight to the
					// hook, and neither resData nor the footer changes.
					if(WTBaseListActivity.this.customManageResponseSuccess())
					{
						WTBaseListActivity.this.onResponseSuccess(this.actionTag, map);
					}else 
					{
						// Example: page 1 is stored whole; on page 2 its pageInfo replaces the old
						// one and its records are appended to page 1's list.
						if(WTBaseListActivity.this.resData != null)
						{
							WTBaseListActivity.this.resData.put("pageInfo", map.get("pageInfo"));
							WTBaseListActivity.this.addNewRecord(map.get("data"));
						}else 
						{
							WTBaseListActivity.this.resData = map;
						}
						// The footer is updated before the hook runs, so the hook sees the final
						// footer state.
						WTBaseListActivity.this.onMoreItemManagement();
						WTBaseListActivity.this.onResponseSuccess(this.actionTag, WTBaseListActivity.this.resData);
					}
				}else 
				{
					WTBaseListActivity.this.onResponseFailed(this.actionTag, map.toString());
				}
			} catch (JSONException e) {
				// A response that cannot be parsed reaches neither hook.
				e.printStackTrace();
			} 
		}

		@Override
	    public void onFailure(Context context, Throwable error) {
			WTProgressDialog.dismiss();
			WTBaseListActivity.this.onResponseSuccess(actionTag, error.getLocalizedMessage());
		}
	}
	
	@SuppressWarnings("unchecked")
	protected int getTotalPage()
	{
		// Reads the total from the pageInfo key "totle" and returns 0 when there is no pageInfo.
		return resData != null && resData.containsKey("pageInfo") && resData.get("pageInfo") != null? 
			   Integer.parseInt(((Map<String, Object>)resData.get("pageInfo")).get("totle").toString()) : 0; 
	}
	
	protected int getCurPage()
	{
		// Example: with mCurPage 3, a reported page of 2 leaves 3, and a reported page of 4 gives
		// 4.
		mCurPage = getNewPage() > mCurPage ? getNewPage() : mCurPage;
		return mCurPage;
	}
	
	@SuppressWarnings("unchecked")
	private int getNewPage()
	{
		// Returns 0 when pageInfo is absent, so mCurPage keeps its value.
		return resData != null && resData.containsKey("pageInfo") && resData.get("pageInfo") != null ? 
			   Integer.parseInt(((Map<String, Object>)resData.get("pageInfo")).get("current").toString()) : 0;
	}
	
	protected void onMoreItemManagement()
	{
		// These views exist only when the footer was created in onCreate.
		if(footLayout == null || loading == null || more == null)
		{
			return;
		}
		int curpage = getCurPage();
		int totalPage = getTotalPage();
		// E.g. current 2 of total 5 shows "more". Current 5 of 5 removes the footer.
		if(curpage >= totalPage)
		{
			// Once removed, the footer is never added back. With no pageInfo the total is 0, so
			// page 1 ≥ 0 also removes it.
			if(listView.getFooterViewsCount() > 0)
			{
				listView.removeFooterView(footLayout);
			}
		}else 
		{
			footLayout.setVisibility(View.VISIBLE);
			loading.setVisibility(View.GONE);
			more.setVisibility(View.VISIBLE);
		}
	}

	@SuppressWarnings("unchecked")
	protected void addNewRecord(Object object)
	{
		// Records are dropped when either the stored list or the new "data" is absent or is not an
		// ArrayList.
		if(getRecords() instanceof ArrayList<?> && object instanceof ArrayList<?>)
		{
			getRecords().addAll((ArrayList<Map<String, Object>>)object);
		}
	}
	
	@Override
	protected void onStartCursor(Context context)
	{
		WTProgressDialog.show(context);
	}
	
	@Override
	protected void onFinishCursor()
	{
		WTProgressDialog.dismiss();
        // Ends the pull-to-refresh animation whenever a request finishes.
        this.listView.completeRefreshing();
	}
}
