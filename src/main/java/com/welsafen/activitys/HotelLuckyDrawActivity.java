/*
 * Shows a screen with an auto-advancing image slideshow above a grid of hotel items, each filled
 * from its own server reply. onCreate binds the views and attaches both adapters with whatever
 * getRecords gives at that moment. It then requests the image list; that reply refreshes the
 * slideshow and sends the second request, whose reply refreshes the grid. Both replies land in the
 * shared resData field, and each adapter reads its rows through getRecords. A Timer ticks every
 * five seconds and hands off to a main-thread Handler that advances the slideshow, with onPause
 * and onResume gating the ticks.
 */
package com.welsafen.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norraria.imageloader.ImageLoaderHandler;
import com.welsafen.adapter.WTListBaseAdapter;
import com.welsafen.adapter.WTViewHolder;
import com.welsafen.ititv.R;
import com.welsafen.uikit.WTImageLoader;
import com.welsafen.uikit.WTSettings;
import com.welsafen.viewflow.CircleFlowIndicator;
import com.welsafen.viewflow.ViewFlow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HotelLuckyDrawActivity extends WTBaseActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Slideshow adapter; the timer Handler also uses it to count the slides.
	 */
	private ImageAdapter adapter = null;
	private GridViewAdapter mGridViewAdapter = null;
	WTImageLoader imageLoader = new WTImageLoader();
	private CircleFlowIndicator indic;
	private ViewFlow mViewFlow;
	/**
	 * Created with the activity and cancelled in onDestroy; a cancelled java.util.Timer cannot
	 * take new tasks, so ticking does not restart in the same instance.
	 */
	private Timer mTimer = new Timer();
	private GridView mGridView = null;
	/**
	 * Written on the UI thread by onPause and onResume and read on the Timer thread, hence
	 * volatile.
	 */
	private volatile Boolean isTimerPaused = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_gridview_layout);
		showLeftNaviButton("返回", true);
		showRightNaviButton("说明", true);
		setTitle("看视频发微博赢酒店");

		bindView();
		initOnlistener();
		requestActivityData(0);

		// The first tick fires at once, then every 5000 ms; mTimerTask and handleTimer already
		// exist here because field initialisers run at construction, before onCreate.
		mTimer.schedule(mTimerTask, 0, 5000);
	}

	/**
	 * Tag 0 fetches the slideshow images and tag 1 the grid list; any other tag sends nothing.
	 * onResponseSuccess branches on the same two values.
	 */
	private void requestActivityData(int actionTag) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (actionTag == 0) {
			getRequest(actionTag, "activity/imgjson.asp");
		} else if (actionTag == 1) {
			getRequest(actionTag, "activity/actijson.htm");
		}
	}

	private void bindView() {
		findViewById(R.id.title).setVisibility(View.GONE);
		mViewFlow = (ViewFlow) findViewById(R.id.viewflow);
		indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		mGridView = (GridView) findViewById(R.id.hotel_grid_view_id);
	}

	private void initOnlistener() {
		mViewFlow.setAdapter(adapter = new ImageAdapter());
		adapter.setRecords(getRecords());
		mViewFlow.setFlowIndicator(indic);

		mGridView.setAdapter(mGridViewAdapter = new GridViewAdapter());
		mGridViewAdapter.setRecords(getRecords());
		mGridView.setOnItemClickListener(this);
	}

	/**
	 * Gives an empty list while no reply is stored, otherwise the "data" entry of the stored
	 * reply, cast unchecked.
	 */
	private ArrayList<Map<String, Object>> getRecords() {
		return resData == null ? new ArrayList<Map<String, Object>>()
				: (ArrayList<Map<String, Object>>) resData.get("data");
	}

	@Override
	@SuppressWarnings(value = "unchecked")
	protected void onResponseSuccess(int actionTag, Map<String, Object> resData) {
		// Stored before refreshing, because the adapters read rows through getRecords, which reads
		// this field.
		this.resData = resData;
		if (actionTag == 0) {
			adapter.setRecords(getRecords());
			adapter.notifyDataSetChanged();
			// The grid request goes out only after the image reply has arrived, so the grid reply
			// comes second and overwrites resData.
			requestActivityData(1);
		} else if (actionTag == 1) {
			mGridViewAdapter.setRecords(getRecords());
			mGridViewAdapter.notifyDataSetChanged();
		}
	}

	protected void onDestroy() {
		mTimer.cancel();
		mTimer = null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		isTimerPaused = false;
		super.onResume();
	}

	@Override
	protected void onPause() {
		isTimerPaused = true;
		super.onPause();
	}

	/**
	 * Runs on the Timer's own thread, so it touches no views and only posts message 0 to the
	 * Handler; ticks while paused are dropped, not queued.
	 */
	TimerTask mTimerTask = new TimerTask() {
		@Override
		public void run() {
			if (!isTimerPaused)
				handleTimer.sendEmptyMessage(0);
		}
	};

	/**
	 * Created during construction on the main thread, so messages are handled where the ViewFlow
	 * may be changed.
	 */
	Handler handleTimer = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (adapter.getCount() < 2)
				return;
			// Wraps around: with 3 slides, position 1 goes to 2 and position 2 goes back to 0.
			int selection = mViewFlow.getSelectedItemPosition();
			if (selection < adapter.getCount() - 1)
				selection++;
			else
				selection = 0;
			mViewFlow.setSelection(selection);
		}
	};

	@Override
	protected void onRightNaviButtonEvent() {
		// Opens the web view on WTSettings.DEF_URL followed by the relative path
		// "activity/regular1.htm".
		Intent intent = new Intent(this, WTWebViewActivity.class);
		intent.putExtra("weburl", WTSettings.DEF_URL
				+ "activity/regular1.htm");
		startActivity(intent);
	}

	class GridViewAdapter extends WTListBaseAdapter {
		@Override
		protected View createItemView(int type) {
			return inflater.inflate(R.layout.hotel_gridview_item, null);
		}

		@Override
		protected void initItemViewHolder(View itemView, int type,
				WTViewHolder viewHolder) {
			// Registers the four child views so initItemView can find them through the holder on
			// every bind.
			viewHolder.holderView(itemView
					.findViewById(R.id.hotel_grid_item_image_id));
			viewHolder.holderView(itemView
					.findViewById(R.id.hotel_grid_item_title_id));
			viewHolder.holderView(itemView
					.findViewById(R.id.hotel_grid_item_pice_id));
			viewHolder.holderView(itemView
					.findViewById(R.id.hotel_grid_item_comment_id));
		}

		@Override
		protected void initItemView(int position, int type,
				WTViewHolder viewHolder) {
			Map<String, Object> item = getRecords().get(
					position);
			ImageView image = (ImageView) viewHolder
					.findViewById(R.id.hotel_grid_item_image_id);
			TextView title = (TextView) viewHolder
					.findViewById(R.id.hotel_grid_item_title_id);
			TextView price = (TextView) viewHolder
					.findViewById(R.id.hotel_grid_item_pice_id);
			TextView comment = (TextView) viewHolder
					.findViewById(R.id.hotel_grid_item_comment_id);
			// Undoes two escapes in imgUrl and prefixes "photo/": "a%2Fb%2Ejpg" becomes
			// "photo/a/b.jpg". imgUrl, title, sales and comment must all be present, since
			// toString on a missing entry throws.
			String imageUrl = "photo/"
					+ item.get("imgUrl").toString().replace("%2F", "/")
							.replace("%2E", ".");
			imageLoader.loadImage(imageUrl, image);
			title.setText(item.get("title").toString());
			price.setText("酒店房券价值："
					+ item.get("sales").toString());
			comment.setText(String.format("评论数：%s", item.get("comment")
					.toString()));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Hands the row over through a static field of HotelIntroduceActivity instead of Intent
		// extras, so it has to be set before startActivity.
		HotelIntroduceActivity.data = getRecords().get(
				position);
		Intent intent = new Intent(this, HotelIntroduceActivity.class);
		startActivity(intent);
	}

	public class ImageAdapter extends WTListBaseAdapter {
		@Override
		protected View createItemView(int type) {
			// The root gets id 1000 so initItemView can fetch it from the holder and tag it with
			// the position.
			View layout = inflater.inflate(R.layout.image_zoom, null);
			layout.setId(1000);
			return layout;
		}

		@Override
		protected void initItemView(int position, int type,
				WTViewHolder viewHolder) {
			viewHolder.findViewById(1000).setTag(new Integer(position));
			final Map<String, Object> image = getRecords()
					.get(position);
			final ImageView imageView = (ImageView) viewHolder
					.findViewById(R.id.photo);
			final ProgressBar progress = (ProgressBar) viewHolder
					.findViewById(R.id.progress);
			String url = image.get("imgsrc").toString();
			// Keeps the path from the first "activity" onward: "img/activity/a.jpg" becomes
			// "activity/a.jpg". If imgsrc lacks "activity", indexOf returns -1 and substring
			// throws.
			int start = url.indexOf("activity");
			url = url.substring(start);

			// The spinner stays visible until the loader callback sets the bitmap and hides it.
			progress.setVisibility(View.VISIBLE);
			imageLoader.loadImage(url,
					new ImageLoaderHandler(null, url, Integer.MAX_VALUE,
							Integer.MAX_VALUE) {
						@Override
						protected boolean handleImageLoaded(Bitmap bitmap,
								Message msg) {
							imageView.setImageDrawable(new BitmapDrawable(
									bitmap));
							progress.setVisibility(View.GONE);
							return true;
						}
					});
		}

		@Override
		protected void initItemViewHolder(View itemView, int type,
				WTViewHolder viewHolder) {
			// The root is held too, which is how findViewById(1000) in initItemView reaches it.
			viewHolder.holderView(itemView);
			viewHolder.holderView(itemView.findViewById(R.id.progress));
			viewHolder.holderView(itemView.findViewById(R.id.photo));
		}
	}
}
