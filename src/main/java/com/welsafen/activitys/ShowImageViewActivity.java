/*
 * Shows one image in a zoomable touch view, taking its URL from the "imageUrl" intent extra, and
 * finishes at once when that extra is missing.
 */
package com.welsafen.activitys;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norraria.touchgallery.TouchView.UrlTouchImageView;
import com.welsafen.ititv.R;

public class ShowImageViewActivity extends WTBaseActivity {
	private FrameLayout mFrameLayout = null;
	private UrlTouchImageView mUrlTouchImageView = null;
	private String imageUrl = null;
	private TextView mImageText = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageUrl = getIntent().getStringExtra("imageUrl");
		setContentView(R.layout.show_image_view_layout);
		initView();
	}
	private void initView(){
		showLeftNaviButton("返回", true);
		((TextView)findViewById(R.id.TitleText)).setText("评论图片");
		mFrameLayout = (FrameLayout)findViewById(R.id.show_image_layout_id);
		mImageText = (TextView)findViewById(R.id.show_image_text_id);
		// Built in code and added to the frame from the layout; the URL is read before
		// setContentView, so it is ready when the view is set up.
		mUrlTouchImageView = new UrlTouchImageView(this);
		mFrameLayout.addView(mUrlTouchImageView);
		if(imageUrl != null){
			mUrlTouchImageView.setUrl(imageUrl);
		}else{
			ShowImageViewActivity.this.finish();
		}
	}
}
