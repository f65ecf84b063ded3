/*
 * Runs the home screen: a slideshow of video items with a title line, six panel buttons that open
 * video lists, and a double-press back key to quit. The last server reply is cached as JSON in
 * WTSettings. onCreate restores it into resData so the slideshow fills before the fresh request to
 * json.htm answers, and each reply refreshes the cache, title and adapter. Panel presses need the
 * reply's "forum" list; while it is absent, the press id waits in pressedId and onResponseSuccess
 * replays it. A Timer and a main-thread Handler advance the slideshow every five seconds, paused
 * during a swipe or while the activity is paused.
 */
package com.welsafen.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norraria.imageloader.ImageLoaderHandler;
import com.welsafen.adapter.WTListBaseAdapter;
import com.welsafen.adapter.WTViewHolder;
import com.welsafen.ititv.R;
import com.welsafen.pushmsg.PushReceiver;
import com.welsafen.uikit.JsonUtil;
import com.welsafen.uikit.WTDownload;
import com.welsafen.uikit.WTDownloadItem;
import com.welsafen.uikit.WTImageLoader;
import com.welsafen.uikit.WTSettings;
import com.welsafen.uikit.WTToolkit;
import com.welsafen.viewflow.CircleFlowIndicator;
import com.welsafen.viewflow.ViewFlow;
import com.welsafen.views.WTImageButton;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MainActivity extends WTBaseListActivity {
	TextView titleView;
	ImageAdapter adapter = null;
	WTImageLoader imageLoader = new WTImageLoader();
	private ViewFlow viewFlow;
	private Timer mTimer = new Timer();
	/**
	 * Set by onPause and by a swipe in progress, cleared by onResume and by a finished switch;
	 * read on the Timer thread, hence volatile.
	 */
	private volatile Boolean isTimerPaused = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);

		// A cached reply lets the slideshow fill at once and lets onStartCursor skip its base
		// behaviour; a parse failure only logs, leaving resData as it was.
		if (WTSettings.instance().homeRecommendData() != null) {
			try {
				resData = JsonUtil.json2Map((JSONObject) new JSONTokener(
						WTSettings.instance().homeRecommendData()).nextValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Routes all six panel buttons to mButtonClickListener.
		initButtonOnClickListener(null);
		WTToolkit.addClickScope(findViewById(R.id.leftBtn));
		WTToolkit.addClickScope(findViewById(R.id.rightBtn));
		titleView = (TextView) findViewById(R.id.title);

		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		viewFlow.setAdapter(adapter = new ImageAdapter());
		adapter.setRecords(getRecords());
		CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		viewFlow.setFlowIndicator(indic);
		viewFlow.setSelection(0);
		// Stops auto-advance while a swipe is underway and resumes it once the swipe lands, so a
		// tick cannot move the slide mid-gesture; onSwitched also shows the new slide's title.
		viewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
			@Override
			public void onSwitched(View view, int position) {
				Map<String, Object> image = getRecords()
						.get(position);
				titleView.setText(image.get("title").toString());
				isTimerPaused = false;
			}

			@Override
			public void onSwitching() {
				isTimerPaused = true;
			}
		});
		adapter.notifyDataSetChanged();
		// Fresh data is always fetched, even when a cached reply was restored above.
		requestActivityData();

		mTimer.schedule(mTimerTask, 0, 5000);

		// A "push_msg" extra is handed to PushReceiver.showPushedVideo only after the screen is
		// set up.
		if (getIntent().getStringExtra("push_msg") != null) {
			PushReceiver.showPushedVideo(this,
					getIntent().getStringExtra("push_msg"), false);
		}
	}

	protected void onDestroy() {
		// Both timers are cancelled so neither a slide tick nor an exit reset runs after the
		// activity is gone.
		mTimer.cancel();
		mTimer = null;
		mExitTimer.cancel();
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

	TimerTask mTimerTask = new TimerTask() {
		@Override
		public void run() {
			// Runs on the Timer thread and only posts to the main-thread Handler; ticks while
			// paused are dropped.
			if (!isTimerPaused)
				handleTimer.sendEmptyMessage(0);
		}
	};

	Handler handleTimer = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// With 4 slides, position 3 wraps to 0; with fewer than two slides nothing moves.
			if (adapter.getCount() < 2)
				return;
			int selection = viewFlow.getSelectedItemPosition();
			if (selection < adapter.getCount() - 1)
				selection++;
			else
				selection = 0;
			viewFlow.setSelection(selection);
		}
	};

	/**
	 * Posts type 0 to json.htm under action tag 0; a panel press made without forum data also
	 * calls this.
	 */
	protected void requestActivityData() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", new Integer(0));
		this.postRequest(0, "json.htm", params);
	}

	@Override
	protected Boolean customManageResponseSuccess() {
		return true;
	}

	@Override
	@SuppressWarnings(value = "unchecked")
	protected void onResponseSuccess(int actionTag, Map<String, Object> resData) {
		try {
			// The reply is cached first; if it cannot be turned into JSON, the exception skips
			// storing resData and setting the title, but the adapter below still refreshes from
			// the earlier data.
			WTSettings.instance().setHomeRecommendData(
					JsonUtil.object2Json(resData).toString());
			this.resData = resData;

			if (getRecords().size() > 0) {
				Map<String, Object> image = getRecords()
						.get(0);
				// The title follows slide 0, matching setSelection(0) in onCreate; an empty list
				// leaves the title as it was.
				titleView.setText(image.get("title").toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		adapter.setRecords(getRecords());
		adapter.notifyDataSetChanged();

		// Replays a panel press made before the "forum" list was available. A bare View with the
		// same id is enough because onPanelButtonEvent only reads the id. A reply still without
		// the list leaves the press waiting rather than asking again.
		if (-1 != pressedId && resData.containsKey("forum")) {
			View view = new View(this);
			view.setId(pressedId);
			onPanelButtonEvent(view);
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The ViewFlow receives the change too, through its own onConfigurationChanged.
		viewFlow.onConfigurationChanged(newConfig);
	}

	private View.OnClickListener mButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The slideshow's play button carries its slide position as a tag; every other view
			// using this listener is a panel button.
			if (v.getId() != R.id.imageButton)
				onPanelButtonEvent(v);
			else
				onPlayVideoEvent(Integer.parseInt(v.getTag().toString()));
		}
	};

	private void initButtonOnClickListener(View rootView) {
		findViewById(R.id.LTButton).setOnClickListener(mButtonClickListener);
		findViewById(R.id.RTButton).setOnClickListener(mButtonClickListener);
		findViewById(R.id.centerBtn).setOnClickListener(mButtonClickListener);
		findViewById(R.id.LBButton).setOnClickListener(mButtonClickListener);
		findViewById(R.id.RBButton).setOnClickListener(mButtonClickListener);
		findViewById(R.id.destinationBtn).setOnClickListener(
				mButtonClickListener);
	}

	/**
	 * -1 means no press is waiting; otherwise it holds the id of a panel button pressed before the
	 * forum list arrived.
	 */
	int pressedId = -1;

	protected void onPanelButtonEvent(View v) {
		// Maps each panel button to a type from 1 to 6 passed to VideoListHomeActivity; an id not
		// listed keeps 0.
		int type = 0;
		if (v.getId() == R.id.LTButton) {
			type = 4;
		} else if (v.getId() == R.id.RTButton) {
			type = 5;
		} else if (v.getId() == R.id.LBButton) {
			type = 3;
		} else if (v.getId() == R.id.RBButton) {
			type = 2;
		} else if (v.getId() == R.id.centerBtn) {
			type = 1;
		} else if (v.getId() == R.id.destinationBtn) {
			type = 6;
		}

		try {
			// Without the forum list, the press is remembered and the data re-requested.
			// onResponseSuccess then calls back here.
			if (resData != null && resData.containsKey("forum")) {
				pressedId = -1;
				// The forum list travels as a JSON string in the "forumlist" extra.
				startActivity(new Intent(this, VideoListHomeActivity.class)
						.putExtra("type", type).putExtra(
								"forumlist",
								JsonUtil.object2Json(resData.get("forum")).toString()));
			} else {
				pressedId = v.getId();
				requestActivityData();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void onPlayVideoEvent(int index) {
		// Reads the adapter's records at the tapped index; videoUrl gets the same %2F and %2E
		// un-escaping as image paths, while the raw value goes out as statsUrl.
		Map<String, Object> data = adapter.getRecords()
				.get(index);
		String url = "http://video.example/"
				+ data.get("videoUrl").toString().replace("%2F", "/").replace(
						"%2E", ".");

		// Passes the whole row as a WTDownloadItem and asks for landscape playback.
		WTDownloadItem item = new WTDownloadItem(data);
		startActivity(new Intent(this, VideoPlayActivity.class).putExtra("url",
				url).putExtra("item", item).putExtra("statsUrl",
				data.get("videoUrl").toString()).putExtra("useLandScape", true));
	}

	Toast toast;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back works as a double press: the first shows a hint toast and opens a 2600 ms window, a
		// little longer than the 2500 passed for the toast; a second press inside it quits.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isExit) {
				toast = Toast.makeText(this, "在按一次返回键关闭程序",
						2500);
				toast.show();
				isExit = true;
				if (!isshow) {
					mExitTimer.schedule(new TimerTask() {
						public void run() {
							isExit = false;
							isshow = false;
						}
					}, 2600);
				}
			} else {
				// Before finishing, raises the flag that stops download threads and finishes the
				// two other activities reachable through their static instance fields.
				WTDownload.mStopAllThread = true;
				if (VideoListHomeActivity.instance != null)
					VideoListHomeActivity.instance.finish();
				if (FavoritesActivity.instance != null)
					FavoritesActivity.instance.finish();
				toast.cancel();
				finish();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		// Back is reported handled in both branches, so the default back handling does not run;
		// other keys go to super.
		return true;
	}

	private boolean isExit = false;
	private boolean isshow = false;
	/**
	 * Kept apart from mTimer so the exit reset does not depend on slideshow pausing; its task
	 * clears isExit from the Timer thread.
	 */
	Timer mExitTimer = new Timer();

	public class ImageAdapter extends WTListBaseAdapter {

		@Override
		protected View createItemView(int type) {
			View layout = inflater.inflate(R.layout.image_zoom, null);
			layout.setId(1000);
			// A tap on the slide body goes to onListItemClick with the slide's position, read from
			// the tag set in initItemView.
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onListItemClick((Integer) v.getTag());
				}
			});
			return layout;
		}

		@Override
		protected void initItemView(int position, int type,
				WTViewHolder viewHolder) {
			// Holder views are reused across positions, so both tags are set again on every bind.
			viewHolder.findViewById(1000).setTag(new Integer(position));
			final Map<String, Object> image = getRecords()
					.get(position);
			final ImageView imageView = (ImageView) viewHolder
					.findViewById(R.id.photo);
			final ProgressBar progress = (ProgressBar) viewHolder
					.findViewById(R.id.progress);
			final WTImageButton imageButton = (WTImageButton) viewHolder
					.findViewById(R.id.imageButton);

			imageButton.setOnClickListener(mButtonClickListener);
			imageButton.setTag(new Integer(position));

			// Same path rule as the hotel grid: "a%2Fb%2Ejpg" becomes "photo/a/b.jpg".
			String url = "photo/"
					+ image.get("imgUrl").toString().replace("%2F", "/")
							.replace("%2E", ".");
			// The measured size is only logged.
			int w = viewFlow.getMeasuredWidth();
			int h = viewFlow.getMeasuredHeight();

			Log.i("width,height", String.format("width=%d,height=%d", w, h));

			progress.setVisibility(View.VISIBLE);
			// The play button stays hidden until the image callback sets the bitmap, so it only
			// appears over a loaded image.
			imageButton.setVisibility(View.GONE);
			imageLoader.loadImage(url,
					new ImageLoaderHandler(null, url, Integer.MAX_VALUE,
							Integer.MAX_VALUE) {
						@Override
						protected boolean handleImageLoaded(Bitmap bitmap,
								Message msg) {
							imageView.setImageDrawable(new BitmapDrawable(
									bitmap));
							progress.setVisibility(View.GONE);
							imageButton.setVisibility(View.VISIBLE);
							return true;
						}
					});
		}

		@Override
		protected void initItemViewHolder(View itemView, int type,
				WTViewHolder viewHolder) {
			viewHolder.holderView(itemView);
			viewHolder.holderView(itemView.findViewById(R.id.photo));
			viewHolder.holderView(itemView.findViewById(R.id.progress));
			viewHolder.holderView(itemView.findViewById(R.id.imageButton));
		}
	}

	@Override
	protected void onStartCursor(Context context) {
		// Base behaviour runs only when no cached reply exists, since cached data already fills
		// the screen.
		if (WTSettings.instance().homeRecommendData() == null) {
			super.onStartCursor(context);
		}
	}

	/**
	 * Empty body, so no base behaviour runs through this method.
	 */
	protected void onFinishCursor() {

	}
}
