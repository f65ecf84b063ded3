/*
 * Plays a video from the "url" extra and lets the user save it to favorites or open its comments.
 * onCreate reads the extras first. The player, buttons, overlay views and click-rate report are
 * set up only when the screen is in landscape. The shared FavoritesBridge list is loaded before
 * any favorite can be added. Both the done button and the comment button finish this activity and
 * drop the player reference.
 */
package com.welsafen.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.welsafen.ititv.R;
import com.welsafen.uikit.FavoritesBridge;
import com.welsafen.uikit.VideoPlayer;
import com.welsafen.uikit.WTDownloadItem;
import com.welsafen.views.HiTitleFootView;

import java.util.HashMap;
import java.util.Map;

public class VideoPlayActivity extends WTBaseActivity {

	private String title = null;
	private String imageUrl = null;
	private FavoritesBridge mBridge = null;
	private WTDownloadItem item;
	private VideoPlayer player;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A favorite added here joins the saved list, not a new one that would overwrite it.
		if (FavoritesBridge.array == null) FavoritesBridge.FirstReadFile();

		setContentView(R.layout.video_play);
		// May be null; the favorite button is then disabled below.
		item = (WTDownloadItem) getIntent().getSerializableExtra("item");
		commentUrl = getIntent().getStringExtra("weburl");
		title = getIntent().getStringExtra("title");
		imageUrl = getIntent().getStringExtra("imgurl");
		// All the remaining setup in onCreate, postStatData included, sits inside this branch, so
		// none of it runs in portrait.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) 
		{
			
		player = new VideoPlayer(
				findViewById(R.id.videoRootView), getIntent().getStringExtra("url"));
		
		
		findViewById(R.id.doneButton).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
				
				player=null;
			}
		});

		if(item!=null){
			// An item that is already downloaded gets a disabled favorite button.
			if (item.getIsDownloaded()) {
				findViewById(R.id.favorite_middle_id).setEnabled(false);
			}else{
				findViewById(R.id.favorite_middle_id).setEnabled(true);
			}
			findViewById(R.id.favorite_middle_id).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The item is added only when it is not yet in favorites; each toast just
					// reports which case happened.
					if (!FavoritesBridge.isHasItem(item)) {
						FavoritesBridge.addFavoriteItem(item);
						Toast.makeText(VideoPlayActivity.this, "收藏此视频", 1000).show();
						}else{
							Toast toast=	Toast.makeText(VideoPlayActivity.this, "已经收藏此视频", 1000);
							toast.setGravity(Gravity.BOTTOM, 0, 0);
							toast.show();
						}
				}
			});
		}else{
			findViewById(R.id.favorite_middle_id).setEnabled(false);
		}
		
		 // The root view is a HiTitleFootView, which is given the header, video, footer and the
		 // comment and favorite controls by reference.
		 HiTitleFootView hiTitleFootView = (HiTitleFootView)findViewById(R.id.videoRootView);
		 hiTitleFootView.setHeaderView(findViewById(R.id.headerView));
		 hiTitleFootView.setContentView(findViewById(R.id.videoView));
		 hiTitleFootView.setFooterView(findViewById(R.id.footView));
		 hiTitleFootView.setFootFavorite(findViewById(R.id.favorite_icon));
		 hiTitleFootView.setFootComment(findViewById(R.id.comment_icon));
		 hiTitleFootView.setMiddleLeftCommentView(findViewById(R.id.comment_middle_id));
		 hiTitleFootView.setMiddleRightFavorite(findViewById(R.id.favorite_middle_id));
		 
		 findViewById(R.id.comment_middle_id).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// Without a "weburl" extra the comment button does nothing.
				if (commentUrl != null) {
					Intent intent = new Intent(VideoPlayActivity.this,
							VideoCommentActivity.class);
					intent.putExtra("layout", R.layout.video_comment_layout);
					intent.putExtra("weburl", commentUrl);
					// getVideoId cuts this id out of commentUrl.
					intent.putExtra("id", getVideoId());
					intent.putExtra("item", item);
					startActivity(intent);
					
					finish();
					player=null;
				}
			}

			
		});
	
	
		postStatData();
		}
	}

	
	/**
	 * Page URL from the "weburl" extra, read by getVideoId and the comment button.
	 */
	private String commentUrl;
	/**
	 * Returns the text between "play/" and ".htm": a URL ending in "/play/123.htm" gives "123". A
	 * null commentUrl gives null.
	 */
	private String getVideoId(){
		String id = null;
		if (commentUrl != null) {
			int start = commentUrl.indexOf("play/");
			int end = commentUrl.indexOf(".htm");
			id = commentUrl.substring(start+5, end);
		}
		return id;
	}
	
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// getIntent still returns the intent this activity started with, because setIntent is not
		// called. If that intent carried a url, the new intent is started as a fresh activity and
		// this one finishes.
		if (getIntent().getStringExtra("url") != null) {
			startActivity(intent);
			finish();
		}
	};

	protected void postStatData(){
		Intent intent = getIntent();
		if (intent.getStringExtra("statsUrl") != null) {
			Map<String, Object> arg = new HashMap<String, Object>();
			String statsUrl = intent.getStringExtra("statsUrl");
			arg.put("videoUrl", statsUrl);
			if (!statsUrl.startsWith("file://")) {
				postRequest(0, "clickrate.htm", arg);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStartCursor(Context context) {
	}
	
	@Override
	protected void onFinishCursor() {
	}
	
}
