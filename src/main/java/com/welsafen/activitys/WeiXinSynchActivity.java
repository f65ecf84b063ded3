/*
 * Lets the user edit a share text and send a video link as a web page message through the WeChat
 * open SDK. onCreate registers this screen with the application, reads the title, image and video
 * extras, prefills the text field, and loads a thumbnail into mBitmap in the background. On
 * submit, checkSupport takes the API from the application or registers a new one. shareMessage
 * then builds the message with an optional 150×150 thumbnail, sends it, and closes the screen. SDK
 * callbacks in onReq and onResp show a toast and also close the screen.
 */
package com.welsafen.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.norraria.imageloader.ImageLoaderHandler;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.welsafen.ititv.R;
import com.welsafen.uikit.WTImageLoader;
import com.welsafen.uikit.WTToolkit;
import com.welsafen.views.WTImageButton;

public class WeiXinSynchActivity extends WTBaseActivity implements IWXAPIEventHandler
{
	private IWXAPI wxApi = null;
	/**
	 * Compared with the installed app's API level to choose between the timeline and a chat
	 * session.
	 */
	private int TIMELINE_SUPPORTED_VERSION = Build.TIMELINE_SUPPORTED_SDK_INT; //支持发送到朋友圈
	WTImageLoader imageLoader = new WTImageLoader();
	private Bitmap mBitmap = null;
	protected WTImageButton imageButton;
	protected EditText inputView;
	int spotId;
	private String videoUrl;
	private String shareTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weixin_edit);
		WelsaFenApplication.getInstance().registerWeixin(this);
		showRightNaviButton(null, false);
		String title = getIntent().getStringExtra("title");
		String url = getIntent().getStringExtra("imageurl");
		shareTitle = getIntent().getStringExtra("videoTitle");
		showLeftNaviButton(title, true);
		setTitle("微信分享");
		initInfoEditView();
		// The bitmap is only stored in mBitmap; if it has not loaded by submit time, the message
		// is sent without a thumbnail.
		imageLoader.loadImage(url, new ImageLoaderHandler(null, url, 
        		Integer.MAX_VALUE, Integer.MAX_VALUE)
        {
        	@Override
            protected boolean handleImageLoaded(Bitmap bitmap, Message msg) 
            {
            	mBitmap = bitmap;
                return true;
            }        
        });
	}
	
	protected void initInfoEditView()
	{
		View view  = findViewById(R.id.textImageEdit);
		this.inputView = (EditText)view.findViewById(R.id.editText);
		this.inputView.setHint("写下您要分享的内容吧...");
		String videoTitle = getIntent().getStringExtra("videoTitle");
		videoUrl = getIntent().getStringExtra("videoUrl");
		inputView = (EditText)view.findViewById(R.id.editText);
		// Any missing extra appears as the text "null", because String.format prints null that
		// way.
		inputView.setText(String.format("%s  行摄频道 tripclips.example %s", videoTitle, videoUrl));
		view.findViewById(R.id.submitButton).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// checkSupport has to run first because it sets wxApi; if registration fails,
				// wxApi stays null and shareMessage sends nothing.
				WeiXinSynchActivity.this.checkSupport();
				WeiXinSynchActivity.this.shareMessage();
			}
		});
	}
	
	private void checkSupport()
	{
		wxApi = WelsaFenApplication.getInstance().wxApi;
		if(wxApi == null)
		{
			wxApi = WTToolkit.registerAppWeiXin(this);
			if(wxApi == null)
			{
				Toast.makeText(this, "无法分享至微信!", Toast.LENGTH_LONG).show();
				return;
			}
		}
		// Hands this screen's intent to the SDK, which can call back onReq or onResp if the intent
		// carries an SDK message.
		wxApi.handleIntent(getIntent(), this);
	}
	
	private void shareMessage()
	{
		// Empty text sends nothing and leaves the screen open.
		if(this.wxApi != null && this.inputView != null && this.inputView.getText().toString().length() > 0)
		{
			String text = this.inputView.getText().toString();
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = videoUrl;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = shareTitle == null ? "" : shareTitle;
			msg.description = text;
			if(mBitmap != null)
			{
				// Scaled to exactly 150×150 pixels, whatever the source aspect ratio.
				Bitmap bmp = Bitmap.createScaledBitmap(mBitmap, 150, 150, true);
				msg.setThumbImage(bmp);
			}
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			// Example: if the app's API level is at or above the timeline threshold, the message
			// goes to the timeline; below it, to a chat session.
			req.scene = wxApi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			wxApi.sendReq(req);
			// The screen closes right after sending, without waiting for onResp.
			this.finish();
		}
	}
	
	private String buildTransaction(final String type)
	{
		// For example, type "webpage" gives "webpage" followed by the current milliseconds; a null
		// type gives the milliseconds alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	@Override
	protected void onNewIntent(Intent intent) 
	{
		super.onNewIntent(intent);
		// Stored so that later getIntent calls, including the one in checkSupport, see the newest
		// intent.
		setIntent(intent);
		// Before the first submit there is no API yet to hand the intent to.
		if (wxApi != null) {
			wxApi.handleIntent(intent, this);
		}
	}

	@Override
	public void onReq(BaseReq req) 
	{
		// Shows the request's string form, then closes the screen.
		Toast.makeText(this, req.toString(), Toast.LENGTH_LONG).show();
		this.finish();
	}

	@Override
	public void onResp(BaseResp resp) 
	{
		// Holds a string resource id, which the int overload of Toast.makeText resolves into text.
		int result = 0;
		
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}
		
		Toast.makeText(this, result , Toast.LENGTH_LONG).show();
		this.finish();
	}

}
