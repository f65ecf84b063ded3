/*
 * Shows the home screen: a cycling cover carousel of recommended videos above an arc menu of
 * categories, with search and favorites buttons in the navigation bar. Cached recommendation JSON
 * is loaded into resData first, so the arc menu works before the network answers. A request with
 * tag 0 then refreshes the carousel, re-caches the data and replaces resData. Clicking a cover, or
 * a view whose tag holds a record index, opens the player for that record. Two back presses within
 * 2600 ms close the app and the list and favorites screens.
 */
package com.welsafen.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.welsafen.views.ArcMenuView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MainNewActivity extends WTBaseActivity implements ArcMenuView.SelectItemListener {
	private FrameLayout mLinear;
	private ArcMenuView mArcView;
	private ViewFlow mViewFlow;
	private CircleFlowIndicator mCircleFlowIndicator;
	private int selectItem;
	private CoverFlowAdapter mAdapter;
	private Timer mTimer = new Timer();
	/**
	 * 标题提示名称
	 */
	private TextView viewFlowTitle;

	private ImageView arcShadow;
	Toast toast;

	
	/***默认展示图***/
	private FrameLayout defaultImage;
	
	WTImageLoader imageLoader = new WTImageLoader();

	/** Plays the video whose record index is stored in the clicked view's tag. */
	public View.OnClickListener mButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onPlayVideoEvent(Integer.parseInt(v.getTag().toString()));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_new_two_layout);

		showLeftNaviButton(null, true);
		showRightNaviButton("收藏夹", true);

		// Views must be bound before initData, which hands the adapter to mViewFlow.
		bindView();

		/*******************本地化数据加载**************************/
		if(WTSettings.instance().homeRecommendData()!=null){
			try {
				resData = JsonUtil.json2Map((JSONObject) new JSONTokener(WTSettings.instance().homeRecommendData()).nextValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		initData();
	}

	private void initData() {
		mAdapter = new CoverFlowAdapter();
		// Cycle mode lets the carousel wrap, so item positions are reduced modulo the record count
		// before records are looked up.
		mAdapter.setCycle(true);
		mViewFlow.setAdapter(mAdapter);
		requestActivityData();

		/****推送消息****/
		if(getIntent().getStringExtra("push_msg")!=null)
			PushReceiver.showPushedVideo(this, getIntent().getStringExtra("push_msg"), false);
	}

	private void bindView() {
		mLinear = (FrameLayout) this.findViewById(R.id.arc_menu_id);
		mArcView = (ArcMenuView) this.findViewById(R.id.arc_cirlc_id);

		/*******viewFlow*******/
		mViewFlow = (ViewFlow) this.findViewById(R.id.viewflow);
		mCircleFlowIndicator = (CircleFlowIndicator) this.findViewById(R.id.viewflowindic);
		viewFlowTitle = (TextView) this.findViewById(R.id.cover_flow_text);
		mViewFlow.setFlowIndicator(mCircleFlowIndicator);
		// The title line names the cover that is shown.
		mViewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
			@Override
			public void onSwitched(View view, int position) {
				Map<String, Object> cover = mAdapter.getRecords().get(position);
				viewFlowTitle.setText(cover.get("title").toString());
			}

			@Override
			public void onSwitching() {
			}
		});

		// For a 720 px wide screen, the menu container is 1440 px wide and 360 px minus 45 dip
		// tall, pinned to the parent's bottom.
		RelativeLayout.LayoutParams paramMenu = new RelativeLayout.LayoutParams(
				WTToolkit.getScreenDefaultWidth(this) * 2,
				WTToolkit.getScreenDefaultWidth(this) / 2 - WTToolkit.dip2px(this, 45));
		paramMenu.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mLinear.setLayoutParams(paramMenu);

		// For the same 720 px screen the arc view gets 360, 540 plus 30 dip, and 540.
		mArcView.setArcMenuView(this, WTToolkit.getScreenDefaultWidth(this) / 2,
				WTToolkit.getScreenDefaultWidth(this) * 3 / 4 + WTToolkit.dip2px(this, 30),
				WTToolkit.getScreenDefaultWidth(this) * 3 / 4);

		mArcView.setSelectListener(this);

		mViewFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// With 5 records, clicked position 7 maps to record 2.
				onPlayVideoEvent(position % mAdapter.getRecords().size());
			}
		});
	}

	protected void requestActivityData() {
		Map<String, Object> params = new HashMap<String, Object>();
		// The request uses action tag 0 and asks for type 0.
		params.put("type", new Integer(0));
		startRecordDelay(context());
		postRequest(0, "json.htm", params);
	}

	@Override
	protected Boolean customManageResponseSuccess() {
		return true;
	}

	

	@Override
	protected void onResponseSuccess(int actionTag, Map<String, Object> resData) {

		/****返回的数据缓存在本地****/ 
		try {
			isShowNetworkState = true;
			// If serializing throws, neither the cache nor resData is updated, but the carousel
			// below still gets the new records.
			WTSettings.instance().setHomeRecommendData(JsonUtil.object2Json(resData).toString());

			/***更新offlineData****/
			this.resData =resData;

		} catch (JSONException e) {
			e.printStackTrace();
		}

		
		mAdapter.setRecords((ArrayList<Map<String, Object>>) resData.get("data"));
		mAdapter.notifyDataSetChanged();
		// Re-selecting the current position makes the view flow redraw with the new records
		// without moving.
		mViewFlow.setSelection(mViewFlow.getSelectedItemPosition());
	}

	private void onPlayVideoEvent(int position) {
		Map<String, Object> data = mAdapter.getRecords()
				.get(position);
		// For a videoUrl "a%2Fb%2Emp4" this gives the prefix plus "a/b.mp4"; statsUrl below
		// carries the raw, unreplaced value.
		String url = ("http://video.example/" + data.get("videoUrl").toString()).replace("%2F", "/").replace("%2E", ".");

		WTDownloadItem item =new WTDownloadItem(data);

		startActivity(new Intent(this, VideoPlayActivity.class)
		.putExtra("url", url)
		.putExtra("item", item)
		.putExtra("statsUrl", data.get("videoUrl").toString())
		.putExtra("useLandScape", true));
	}

	/**
	 * isExit is true between the first back press and the timer reset; a second press in that
	 * window exits.
	 */
	private boolean isExit = false;
	private boolean isshow = false;

	Timer mExitTimer = new Timer();
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result  = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (!isExit) {


				toast = Toast.makeText(this,"在按一次返回键关闭程序", 2500);
				toast.show();
				isExit = true;
				if(!isshow)
					mExitTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							isExit  = false;
							isshow = false;
						}
					}, 2600);
			}
			else {

				// The static flag is set before the other screens are closed.
				WTDownload.mStopAllThread = true;

				if(VideoListHomeActivity.instance!=null)
					VideoListHomeActivity.instance.finish();
				if(FavoritesActivity.instance!=null)
					FavoritesActivity.instance.finish();
				// toast was set by the first press, which always comes before this branch.
				toast.cancel();
				finish();

			}
		}
		else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	/**
	 * 收藏夹页面
	 */
	protected void onRightNaviButtonEvent() {
		Intent intent = new Intent(this,FavoritesActivity.class);
		// FavoritesActivity reads these static fields, so they must be set before startActivity.
		FavoritesActivity.type = 14;
		FavoritesActivity.leftText = "首页";
		startActivity(intent);
	}

	/**
	 * 搜索事件
	 */
	@Override
	protected void onLeftNaviButtonEvent() {
		startActivity(new Intent(this, VideoSearchActivity.class).putExtra("layout", R.layout.search_layout).putExtra("title", "搜索"));
	}
	
	
 
	/**
	 * Feeds the carousel from the records list; item views are recycled through WTViewHolder.
	 */
	public class CoverFlowAdapter extends WTListBaseAdapter {

		@Override
		public int getCount() {
			return getRecords().size();
		}

		@Override
		protected View createItemView(int index) {
			View view = inflater.inflate(R.layout.main_cover_flow_item, null);
			// Id 1000 lets initItemView find the root through the holder and store the record
			// position as its tag.
			view.setId(1000);
			return view;
		}

		@Override
		protected void initItemViewHolder(View view, int index,
				WTViewHolder viewHolder) {
			// The root and the image are registered so both can be found later by id.
			viewHolder.holderView(view);
			viewHolder.holderView(view.findViewById(R.id.cover_flow_image_id));
		}

		@Override
		protected void initItemView(int position, int index,
				WTViewHolder viewHolder) {
			viewHolder.findViewById(1000).setTag(new Integer(position));
			Map<String, Object> item = getRecords().get(
					position);
			final ImageView image = (ImageView) viewHolder
					.findViewById(R.id.cover_flow_image_id);
			// An imgUrl of "x%2Fy%2Ejpg" becomes "photo/x/y.jpg".
			String url = "photo/"+item.get("imgUrl").toString().replace("%2F", "/").replace("%2E", ".");
			imageLoader.loadImage(url, new ImageLoaderHandler(null,url, Integer.MAX_VALUE, Integer.MAX_VALUE){

				@Override
				protected boolean handleImageLoaded(Bitmap bitmap, Message msg) {
					// image is captured per bind; the bitmap is set when the loader reports it.
					image.setImageDrawable(new BitmapDrawable(bitmap));
					return true;
				}

			});
		}

	}

	@Override
	protected void onStartCursor(Context context) {
		
		// The progress cursor shows only when no cached data can fill the screen.
		if(WTSettings.instance().homeRecommendData()==null)
			super.onStartCursor(context);
	}

	@Override
	protected void onFinishCursor() {

	}


	@Override
	protected void onDestroy() {
		// Both timers are cancelled so a pending exit-flag reset does not run after the screen is
		// gone.
		mTimer.cancel();
		mTimer = null;
		mExitTimer.cancel();
		super.onDestroy();
	}

	@Override
	public void selectItem(int type) {

		try {
			// Without forum data, a new request is sent instead; once it returns, resData holds
			// the forum list and the next selection opens the list screen.
			if(resData!=null&&resData.containsKey("forum"))
				startActivity(new Intent(this,VideoListHomeActivity.class).putExtra("type", type).putExtra("forumlist", JsonUtil.object2Json(resData.get("forum")).toString()));
			else
				requestActivityData();


		} catch (JSONException e) {
			e.printStackTrace();
		}



	}


	/**
	 * The bottom half of the image is flipped vertically and drawn 4 px below the original, then
	 * faded with a gradient. The output is height plus height/3 tall, so for a 300 px image it is
	 * 400 px high, and only 96 of the 150 reflected rows show from y = 304.
	 */
	private ImageView createReflectedImages(Context mContext, Bitmap originalImage) {
		int width = originalImage.getWidth();
		int height = originalImage.getHeight();
		Matrix matrix = new Matrix();
		matrix.preScale(1, -1); 
		Bitmap reflectionImage = Bitmap.createBitmap(
				originalImage, 0, height / 2, width, height / 2,
				matrix, false); 
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width,
				(height + height / 3), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmapWithReflection);
		canvas.drawBitmap(originalImage, 0, 0, null);
		Paint defaultPaint = new Paint();
		canvas.drawRect(0, height, width, height + 4, defaultPaint);
		canvas.drawBitmap(reflectionImage, 0, height + 4, null);
		Paint paint = new Paint();
		LinearGradient shader = new LinearGradient(0, originalImage.getHeight(), 0, 
				bitmapWithReflection.getHeight() + 4, 0x70ffffff, 0x00ffffff, 
				Shader.TileMode.MIRROR);
		paint.setShader(shader);
		// DST_IN keeps the reflection's pixels scaled by the gradient alpha, which runs from 0x70
		// to 0, so the reflection fades out downward.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + 4, 
				paint);
		ImageView imageView = new ImageView(mContext);
		imageView.setImageBitmap(bitmapWithReflection);
		return imageView;
	}


	private Bitmap viewConversionBitmap(View v){  
		v.setDrawingCacheEnabled(true); 
		// Measuring with UNSPECIFIED lets the view take its natural size, which layout then
		// applies before the drawing cache is built.
		v.measure(android.view.View.MeasureSpec.makeMeasureSpec(0,     
				android.view.View.MeasureSpec.UNSPECIFIED),   
				android.view.View.MeasureSpec.makeMeasureSpec(0,   
						android.view.View.MeasureSpec.UNSPECIFIED));    
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());   
		v.buildDrawingCache();    
		return v.getDrawingCache();   
	} 
	
	
	
}
