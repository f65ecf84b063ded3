/*
 * Home screen activity that shows a rotating carousel of recommended videos above an arc-shaped
 * menu, plus an optional floating balloon window. Recommendation data first comes from the JSON
 * cached in WTSettings, then is refreshed by a "jsonA.htm" request whose success handler caches it
 * again and reloads the carousel adapter. A Timer runs every five seconds on its own thread and
 * posts to handleTimer, which advances the ViewFlow on the main thread unless swiping or onPause
 * has set isTimerPaused. Tapping a slide opens VideoPlayActivity, choosing an arc item opens
 * VideoListHomeActivity with the cached "forum" data, and UpdateManager's ballonAction callback
 * drives the suspension window.
 */
package com.welsafen.activitys;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norraria.imageloader.ImageLoaderHandler;
import com.welsafen.adapter.WTListBaseAdapter;
import com.welsafen.adapter.WTViewHolder;
import com.welsafen.ititv.R;
import com.welsafen.pushmsg.PushReceiver;
import com.welsafen.uikit.JsonUtil;
import com.welsafen.uikit.SoundPoolManager;
import com.welsafen.uikit.UpdateManager;
import com.welsafen.uikit.WTDownload;
import com.welsafen.uikit.WTDownloadItem;
import com.welsafen.uikit.WTImageLoader;
import com.welsafen.uikit.WTSettings;
import com.welsafen.uikit.WTSuspensionWindowManager;
import com.welsafen.uikit.WTToolkit;
import com.welsafen.viewflow.CircleFlowIndicator;
import com.welsafen.viewflow.ViewFlow;
import com.welsafen.views.ArcMenuView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MainTwoActivity extends WTBaseListActivity implements UpdateManager.IBallonAction,
		ArcMenuView.SelectItemListener, ArcMenuView.ControlSoundPool,WTSuspensionWindowManager.SuspensionMoverListener,View.OnClickListener {
	private ViewFlow mViewFlow;
	private CircleFlowIndicator indic;
	private ImageAdapter adapter = null;
	WTImageLoader imageLoader = new WTImageLoader();
	/**
	 * Repeating carousel timer, scheduled once in onCreate and cancelled in onDestroy; a cancelled
	 * Timer cannot take new tasks, so it is not reused.
	 */
	private Timer mTimer = new Timer();
	/**
	 * Static and shared through getInstance(); onDestroy releases it and sets it to null, so
	 * control() checks for null before playing.
	 */
	private static SoundPoolManager mSoundPoolManager;
	private FrameLayout mLinear;
	private ArcMenuView mArcView;

	private View mSuspensionView;
	private ImageView mSuspensionImage;
	private LinearLayout mSuspensionLinear;
	private TextView mSuspensionTextTitle;
	private WTSuspensionWindowManager wtSW;
	/**
	 * isDissSusp gates the delayed hiding of the balloon text; isShowBallon keeps the last
	 * ballonAction request so onRestart can reattach the window that onStop destroyed.
	 */
	private boolean isDissSusp = true,isShowBallon = false;
	private String ballonTitle,ballonUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_two_layout);
		showLeftNaviButton("", true);
		showRightNaviButton("", true);
		
		initVolume();
		
		// Cached JSON from an earlier successful response fills resData before the adapter is
		// built, so slides can appear before the network reply; a parse failure leaves resData
		// unchanged.
		if (WTSettings.instance().homeRecommendData() != null) {
			try {
				resData = JsonUtil.json2Map((org.json.JSONObject) new JSONTokener(
						WTSettings.instance().homeRecommendData())
						.nextValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// bindView must run first, because initOnlistener and LoadSound use the views it looks up.
		bindView();
		initOnlistener();
		LoadSound();
		requestActivityData();

		// The first run has no delay, so a carousel with two or more records advances at once
		// instead of after five seconds.
		mTimer.schedule(mTimerTask, 0, 5 * 1000);
		if (getIntent().getStringExtra("push_msg") != null) {
			PushReceiver.showPushedVideo(this, getIntent().getStringExtra(
					"push_msg"), false);
		}
		
		// Passing this as the IBallonAction lets UpdateManager call ballonAction later.
		new UpdateManager(this, true,this);
		
	}
	private void initVolume(){
		AudioManager mAudioManager = (AudioManager) WelsaFenApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
		int volume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
		// Sets the system stream to 80% of its maximum, truncated; a maximum of 7 gives (int) 5.6
		// = 5. Flags 0 means no volume UI is shown.
		mAudioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, (int)(volume * 0.8), 0);
	}
	
	/**
	 * Resets the balloon to its collapsed icon, registers this activity for move callbacks and
	 * attaches mSuspensionView through the shared manager; ballonAction and onRestart both call
	 * it.
	 */
	private void startSuspensionWindow(){
		mSuspensionImage.setVisibility(View.VISIBLE);
		mSuspensionLinear.setVisibility(View.GONE);
		wtSW = WTSuspensionWindowManager.getInstance();
		wtSW.setListener(this);
		wtSW.initSuspension(this.getApplicationContext(),mSuspensionView);
		wtSW.addViewToSuspension();
	}
	

	/**
	 * Registers this activity as the ArcMenuView's ControlSoundPool, whose control method plays or
	 * stops the button sound loaded here.
	 */
	private void LoadSound() {
		mSoundPoolManager = SoundPoolManager.getInstance();
		mSoundPoolManager.initSoundPool();
		mSoundPoolManager.loadSound(this, R.raw.button);

		mArcView.setmIcsp(this);
	}

	private void bindView() {
		mViewFlow = (ViewFlow) this.findViewById(R.id.viewflow);
		mLinear = (FrameLayout) this.findViewById(R.id.arc_menu_id);
		mArcView = (ArcMenuView) this.findViewById(R.id.arc_cirlc_id);
		indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		
		// Inflated without a parent because it goes into the separate suspension window, not into
		// this layout.
		mSuspensionView = inflater.inflate(R.layout.suspension_layout, null);
		mSuspensionImage = (ImageView)mSuspensionView.findViewById(R.id.suspention_image_id);
		mSuspensionLinear = (LinearLayout)mSuspensionView.findViewById(R.id.suspention_linear_id);
		mSuspensionTextTitle = (TextView)mSuspensionView.findViewById(R.id.suspention_text_title_id);
		mSuspensionImage.setVisibility(View.VISIBLE);
		mSuspensionLinear.setVisibility(View.GONE);
	}

	private void initOnlistener() {
		// The adapter is assigned inline so that setRecords acts on the same instance the ViewFlow
		// displays.
		mViewFlow.setAdapter(adapter = new ImageAdapter());
		adapter.setRecords(getRecords());
		mViewFlow.setFlowIndicator(indic);
		// Pauses the timer while a switch is in progress so it does not advance the carousel
		// during a swipe, and resumes it once the switch finishes.
		mViewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {

			@Override
			public void onSwitched(View view, int position) {
				isTimerPaused = false;
			}

			@Override
			public void onSwitching() {
				isTimerPaused = true;
			}
			
		});
		adapter.notifyDataSetChanged();

		// The menu container is twice the screen width wide and half the width minus 45dp high; on
		// a 720 px screen where dip2px(45) is 90, that is 1440 x 270.
		android.widget.RelativeLayout.LayoutParams paramMenu = new android.widget.RelativeLayout.LayoutParams(
				WTToolkit.getScreenDefaultWidth(this)*2,
				WTToolkit.getScreenDefaultWidth(this)
						/ 2 - WTToolkit.dip2px(this, 45));
		paramMenu.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mLinear.setLayoutParams(paramMenu);

		// r is half the screen width; on a 720 px screen the arc menu receives 360, dip2px(70) +
		// 360 and (int) 396.0 = 396.
		int r = WTToolkit.getScreenDefaultWidth(this) / 2;
		
		mArcView.setArcMenuView(this, r, WTToolkit.dip2px(this, 70)
				+ r,(int)(r*1.1));
		mArcView.setSelectListener(this);
		
		ImageView image = (ImageView) findViewById(R.id.arc_menu_back_image_id);
		// The background image is a square 1.5 screen widths wide (1080 on a 720 px screen),
		// centred horizontally and pulled up by 38dp.
		int backR = (int) (WTToolkit.getScreenDefaultWidth(this) * 1.5);

		FrameLayout.LayoutParams paramImage = new FrameLayout.LayoutParams(
				backR, backR);
		paramImage.topMargin = -WTToolkit.dip2px(this, 38);
		image.setScaleType(ImageView.ScaleType.FIT_XY);

		paramImage.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		image.setLayoutParams(paramImage);
		mSuspensionImage.setOnClickListener(this);
		mSuspensionLinear.setOnClickListener(this);
	}
	/**
	 * The tag holds the slide position set in initItemView and is parsed back from its string
	 * form.
	 */
	private View.OnClickListener mButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MainTwoActivity.this.onPlayVideoEvent(Integer.parseInt(v.getTag()
					.toString()));
		}
	};

	/**
	 * The play URL turns %2F and %2E in videoUrl back into "/" and ".", while statsUrl gets the
	 * raw value. The record must contain videoUrl, title, imgUrl and htmlUrl, or toString on a
	 * missing value throws.
	 */
	private void onPlayVideoEvent(int position) {

		Map<String, Object> map = adapter.getRecords()
				.get(position);

		String url = "http://video.example/" + map.get("videoUrl").toString();
		url = url.replace("%2F", "/");
		url = url.replace("%2E", ".");
		WTDownloadItem item = new WTDownloadItem(map);
		startActivity(new Intent(this, VideoPlayActivity.class)
				.putExtra("title", map.get("title").toString())
				.putExtra("imgurl", map.get("imgUrl").toString())
				.putExtra("url", url).putExtra("weburl", map.get("htmlUrl").toString())
				.putExtra("item", item)
				.putExtra("statsUrl", map.get("videoUrl").toString())
				.putExtra("useLandScape", true));
	}
	/**
	 * Each slide is an image_zoom view whose root is given id 1000, so the view holder can find it
	 * by that id.
	 */
	public class ImageAdapter extends WTListBaseAdapter {

		@Override
		protected View createItemView(int type) {
			View convertView = inflater.inflate(R.layout.image_zoom, null);
			convertView.setId(1000);
			return convertView;
		}

		@Override
		protected void initItemView(int position, int type,
				WTViewHolder viewHolder) {
			viewHolder.findViewById(1000).setTag(new Integer(position));
			Map<String, Object> map = getRecords().get(
					position);

			final ImageView imageView = (ImageView) viewHolder
					.findViewById(R.id.photo);
			final ProgressBar progress = (ProgressBar) viewHolder
					.findViewById(R.id.progress);
			TextView mTitleText = (TextView) viewHolder.findViewById(R.id.title);
			LinearLayout mTitleLayout = (LinearLayout) viewHolder.findViewById(R.id.title_layout_id);
			
			imageView.setOnClickListener(mButtonClickListener);
			imageView.setTag(position);
			mTitleLayout.setVisibility(View.VISIBLE);
			mTitleText.setText(map.get("title").toString());
			// Relative image path, with the same %2F and %2E replacements as the play URL.
			String url = "photo/" + map.get("imgUrl").toString();
			url = url.replace("%2F","/");
			url = url.replace("%2E",".");
			int w = mViewFlow.getMeasuredWidth();
			int h = mViewFlow.getMeasuredHeight();
			Log.i("width,height", String.format("width=%d,height=%d", w, h));
			progress.setVisibility(View.VISIBLE);
			
		
			// The callback captures the final image and progress views of this binding, sets the
			// loaded bitmap and hides the spinner.
			imageLoader.loadImage(url, new ImageLoaderHandler(null, url,
					Integer.MAX_VALUE, Integer.MAX_VALUE) {

				@Override
				protected boolean handleImageLoaded(Bitmap bitmap, Message msg) {

					imageView.setImageDrawable(new BitmapDrawable(bitmap));
					progress.setVisibility(View.GONE);
					return true;
				}
			});

		}

		@Override
		protected void initItemViewHolder(View convertView, int type,
				WTViewHolder viewHolder) {
			viewHolder.holderView(convertView);
			viewHolder.holderView(convertView.findViewById(R.id.progress));
			viewHolder.holderView(convertView.findViewById(R.id.photo));
			viewHolder.holderView(convertView.findViewById(R.id.title));
			viewHolder.holderView(convertView.findViewById(R.id.title_layout_id));
		}
	}

	/**
	 * Created during activity construction on the main thread, so it handles messages there even
	 * when they are sent from Timer threads.
	 */
	Handler handleTimer = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 272 is sent by delayDiss to hide the balloon text; it does not advance the carousel.
			if(msg.what == 272){
				mSuspensionLinear.setVisibility(View.GONE);
				return;
			}
			// With fewer than two records there is nothing to rotate.
			if (adapter.getCount() < 2) {
				return;
			}
			// Wraps at the end: with 3 records the positions go 0, 1, 2, 0.
			int currentItem = mViewFlow.getSelectedItemPosition();
			if (currentItem < adapter.getCount() - 1) {
				currentItem++;
			} else {
				currentItem = 0;
			}
			mViewFlow.setSelection(currentItem);
		}
	};
	/**
	 * Volatile because the main thread writes it and the Timer thread reads it.
	 */
	private volatile Boolean isTimerPaused = false;
	TimerTask mTimerTask = new TimerTask() {

		@Override
		public void run() {

			if (!isTimerPaused) {
				handleTimer.sendEmptyMessage(0);
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Stops both timers and releases the shared sound pool; clearing the static field turns
		// control() into a no-op afterwards.
		mTimer.cancel();
		mTimer = null;
		mExitTimer.cancel();
		mSoundPoolManager.releaseSound();
		mSoundPoolManager = null;
		clearNotice();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Restarts the carousel after onPause has paused it.
		isTimerPaused = false;
		super.onResume();
	}
	@Override
	protected void onRestart() {
		// onStop destroys the suspension window, so it is rebuilt here when a balloon was
		// requested.
		if(isShowBallon){
			startSuspensionWindow();
		}
		super.onRestart();
	}
	@Override
	protected void onStart() {
		
		super.onStart();
	}

	@Override
	protected void onPause() {
		isTimerPaused = true;
		if(wtSW != null){
			wtSW.isUp = false;
		}
		super.onPause();
	}
	@Override
	protected void onStop() {
		if(wtSW != null){
			wtSW.destroy();
		}
		super.onStop();
	}
	Toast toast;
	
	private boolean isExit = false;
	private boolean isshow = false;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean flag = true;
		// Back press needs two presses: the first shows a toast and sets isExit, which mExitTimer
		// clears after 2600 ms; a second press within that time shuts down and finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isExit) {
				toast = Toast.makeText(this,	"在按一次返回键关闭程序", 2500);
				toast.show();
				isExit = true;
				if(!isshow){
					mExitTimer.schedule(new TimerTask() {

						@Override
						public void run() {
							isExit = false;
							isshow = false;
						}
					}, 2600);
				}
			} else {

				// Flags download threads to stop and finishes the other activities through their
				// static instances before this one finishes.
				WTDownload.mStopAllThread = true;
				if (VideoListHomeActivity.instance != null) {
					VideoListHomeActivity.instance.finish();
				}
				if (FavoritesActivity.instance != null) {
					FavoritesActivity.instance.finish();
				}
				toast.cancel();
				if(wtSW != null){
					wtSW.destroy();
				}
				wtSW = null;
				finish();
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Used only to reset the back-press state; onDestroy cancels it.
	 */
	Timer mExitTimer = new Timer();

	private void clearNotice() {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	protected void onStartCursor(Context context) {
		// The loading indicator is shown only when there is no cached data, because cached records
		// are already on screen.
		if (WTSettings.instance().homeRecommendData() == null) {
			super.onStartCursor(context);
		}
	}

	@Override
	protected void onFinishCursor() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mViewFlow.onConfigurationChanged(newConfig);
	}

	protected void requestActivityData() {

		Map<String, Object> param = new HashMap<String, Object>();
		param.put("type", new Integer(0));
		// Request with action tag 0 and type 0; the result arrives in onResponseSuccess.
		postRequest(0, "jsonA.htm", param);
	}

	@Override
	protected Boolean customManageResponseSuccess() {
		return true;
	}

	@Override
	protected void onResponseSuccess(int actionTag, Map<String, Object> resData) {
		try {
			WTSettings.instance().setHomeRecommendData(
					JsonUtil.object2Json(resData).toString());
			this.resData = resData;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		adapter.setRecords(getRecords());
		adapter.notifyDataSetChanged();

	}

	@Override
	public void selectItem(int position) {

		try {
			if (resData != null && resData.containsKey("forum")) {
				startActivity(new Intent(this, VideoListHomeActivity.class)
						.putExtra("type", position)
						.putExtra("forumlist",
								JsonUtil.object2Json(resData.get("forum"))
										.toString()));
			} else {
				requestActivityData();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void control(boolean isStart) {
		if (mSoundPoolManager != null) {

			// True plays the loaded sound; false pauses it and then stops it.
			if (isStart) {
				mSoundPoolManager.playSound();
			} else {
				mSoundPoolManager.pauseSound();
				mSoundPoolManager.stopSound();
			}
		}
	}
	@Override
	protected void onRightNaviButtonEvent() {
		Intent i = new Intent(MainTwoActivity.this, FavoritesActivity.class);
		// FavoritesActivity reads these static fields, so they are set before it starts; this
		// activity then finishes.
		FavoritesActivity.type = 14;
		FavoritesActivity.leftText = "首页";
		startActivity(i);
		finish();
	}
	@Override
	protected void onLeftNaviButtonEvent() {
		startActivity(new Intent(this, VideoSearchActivity.class).putExtra(
				"layout", R.layout.search_layout).putExtra("title", "搜索"));
	}
	@Override
	public void startMove() {
	}
	/**
	 * When a drag ends, the balloon expands and is pinned at half the screen width minus 150dp; at
	 * 720 px with dip2px(150) = 300, x = 60.
	 */
	@Override
	public void endMove() {
		mSuspensionImage.setVisibility(View.GONE);
		wtSW.params.x = WTToolkit.getScreenWidth(this)/2-WTToolkit.dip2px(this, 150);
		mSuspensionLinear.setVisibility(View.VISIBLE);
		delayDiss();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.suspention_linear_id:
			// Cancels the pending auto-hide. The next expansion's delayDiss arms it again.
			isDissSusp = false;
			Intent i = new Intent(MainTwoActivity.this,WTWebViewActivity.class);
			i.putExtra("weburl",ballonUrl);
			i.putExtra("title",ballonTitle);
			MainTwoActivity.this.startActivity(i);
			break;
		case R.id.suspention_image_id:
			// Same placement and expansion as endMove, then the auto-hide is armed.
			wtSW.params.x = WTToolkit.getScreenWidth(this)/2-WTToolkit.dip2px(this, 150);
			wtSW.endMove();
			mSuspensionImage.setVisibility(View.GONE);
			mSuspensionLinear.setVisibility(View.VISIBLE);
			delayDiss();
			break;
		}
		
	}

	/**
	 * Uses a new Timer for each call, which ends after its one run. The balloon text is hidden
	 * 10000 ms later unless isDissSusp was cleared.
	 */
	private void delayDiss(){
		isDissSusp = true;
		Timer  dismissTimer = new Timer();  
		// The local timer is captured by the task and cancelled inside it, so its thread ends
		// after the single run.
		dismissTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				if(isDissSusp){
					handleTimer.sendEmptyMessage(272);
				}
				dismissTimer.cancel();
			}
		}, 10000);
	}
	@Override
	public void ballonAction(boolean show,String title,String url) {
		isShowBallon = show;
		ballonTitle = title != null ? title : null;
		ballonUrl = url ==null ? null : url;
		mSuspensionTextTitle.setText(title);
		if(show){

			startSuspensionWindow();
		}
	}
}
