/*
 * Shows a hotel's short description and picture from the static data map, which a caller fills
 * before launch, and lets the user play the hotel's video or share its page. The play button and
 * the right navigation button read their URLs from the same map.
 */
package com.welsafen.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsafen.ititv.R;
import com.welsafen.uikit.WTDownloadItem;
import com.welsafen.uikit.WTImageLoader;

import java.util.Map;

public class HotelIntroduceActivity extends WTBaseActivity implements View.OnClickListener {

	/**
	 * Filled by the caller; initData does nothing when it is null.
	 */
	public static Map<String, Object> data = null;
	private TextView detailText = null;
	private ImageView image = null;
	private ImageView playImage = null;
	private WTImageLoader imageLoader = new WTImageLoader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_introduce_layout);
		bindView();
		initData();
	}

	private void bindView() {
		showLeftNaviButton("返回", true);
		showRightNaviButton("分享", true);
		setTitle("酒店详情");

		detailText = (TextView) findViewById(R.id.hotel_destail_text_id);
		image = (ImageView) findViewById(R.id.hotel_video_image_id);
		playImage = (ImageView) findViewById(R.id.hotel_video_play_id);

		playImage.setOnClickListener(this);
	}

	private void initData() {
		if (data != null) {
			detailText.setText(data.get("shortinfo").toString());
			// Decodes %2F and %2E in the image path, as the favorites list does.
			String imageUrl = "photo/" + data.get("imgUrl").toString().replace("%2F", "/").replace("%2E", ".");
			imageLoader.loadImage(imageUrl, image);
		}
	}

	@Override
	public void onClick(View v) {
		// The stream URL is the video host plus the decoded videoUrl, while statsUrl receives the
		// raw value.
		WTDownloadItem item=new WTDownloadItem(data);
		String url = ("http://video.travel-video.example/" + data.get("videoUrl").toString()).replace("%2F", "/").replace("%2E", ".");
		startActivity(new Intent(this, VideoPlayActivity.class).putExtra("url", url).putExtra("weburl", data.get("htmlUrl").toString()).putExtra("item", item).putExtra("statsUrl", data.get("videoUrl").toString()).putExtra("useLandScape", true));
	}

	@Override
	protected void onRightNaviButtonEvent() {
		// Shares the title and page URL through the Weibo screen.
		String title = data.get("title").toString();
		String htmlUrl = data.get("htmlUrl").toString();
		startActivity(new Intent(this, WeiboSynchActivity.class).putExtra("title", "返回").putExtra("videoTitle", title).putExtra("videoUrl", htmlUrl));
	}

}
