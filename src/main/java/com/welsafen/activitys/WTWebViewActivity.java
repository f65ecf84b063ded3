/*
 * Shows a web page, named by the intent extra "weburl", in a WebView with JavaScript enabled, and
 * uses the extra "title" as the heading. Every link the user follows is loaded in the same WebView
 * through loadurl. loadurl shows a progress dialog, and the chrome client closes it when the page
 * reaches 100 percent. Both the back key and the left navigation button stop and destroy the
 * WebView and then finish the screen.
 */
package com.welsafen.activitys;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.welsafen.ititv.R;
import com.welsafen.uikit.WTProgressDialog;

public class WTWebViewActivity extends WTBaseActivity
{
	protected WebView webView = null;
	
	@Override
	public void setContentView(int layoutResID) 
	{
		// The buttons are wired each time a layout is set, and the right one is hidden. A
		// NullPointerException from a layout without these buttons is swallowed.
		super.setContentView(layoutResID);
		try
		{
			findViewById(R.id.leftBtn).setOnClickListener(mNaviButtonOnClickListener);
			findViewById(R.id.rightBtn).setVisibility(View.INVISIBLE);
			findViewById(R.id.rightBtn).setOnClickListener(mNaviButtonOnClickListener);
		}catch(NullPointerException e){}
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// This has to come before the setContentView call below it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.webview_layout);
        showLeftNaviButton("返回", true);
        webView = (WebView)findViewById(R.id.webView);
        init();
        String weburl = getIntent().getStringExtra("weburl");
        // Without a URL the WebView stays blank and no dialog is shown.
        if(weburl != null)
        {
        	loadurl(webView, weburl);
        }
        String titlename = getIntent().getStringExtra("title");
        if(titlename != null)
        {
        	setTitle(titlename);
        }
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
	}

	@Override
	protected void onLeftNaviButtonEvent() 
	{
		if(webView != null)
		{
			webView.stopLoading();
			// The WebView is destroyed before finish, so it must not be used after this.
			webView.destroy();
		}
		this.finish();
	}
	
	@Override
	protected void onRightNaviButtonEvent() 
	{
		Log.i("l", "---------onRightNaviButtonEvent-------");
	}

	protected void onOtherNaviButtonEvent(int tag) 
	{
	}
	
	@Override
	protected void showRightNaviButton(String text, boolean show) 
	{
		try
		{
			Button button = (Button)findViewById(R.id.rightBtn);
			button.setText(text == null ? "" : text);
			button.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		}catch(NullPointerException e){}
	}

	@Override
	protected void setTitle(String title) 
	{
		try {
			// Checks that R.id.title exists but writes to R.id.TitleText; a NullPointerException
			// from a missing TitleText is swallowed.
			if(findViewById(R.id.title) != null)
			{
				((TextView)findViewById(R.id.TitleText)).setText(title == null ? "" : title);
			}
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void setTitle(int titleId) 
	{
		try
		{
			if(findViewById(R.id.title) != null)
			{
				((TextView)findViewById(R.id.TitleText)).setText(titleId);
			}
		}catch(NullPointerException e){}
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void init()
	{
        webView = (WebView)findViewById(R.id.webView);   
        webView.getSettings().setJavaScriptEnabled(true);
        //响应滚动条不留空白区域设置
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); 
        webView.setWebViewClient(new WebViewClient() 
        { 
        	@Override   
            public boolean shouldOverrideUrlLoading(WebView view, String url)   
            {           
            	loadurl(view,url);        
				// Returning true tells the WebView the URL was handled, so each navigation goes
				// through loadurl and shows the dialog again.
				return true;     
            }           
        }); 
        
        webView.setWebChromeClient(new WebChromeClient()
        {
        	@Override  
        	public void onProgressChanged(WebView view, int newProgress)
        	{ 
        		// The dialog closes only when progress reaches 100; earlier progress updates leave
        		// it open.
        		if(newProgress == 100)
        		{
        			WTProgressDialog.dismiss();
        		}
        		super.onProgressChanged(view, newProgress);
        	}
        });
	}
	
	private void loadurl(final WebView view,final String url)
	{ 
		if(view != null && url != null)
		{
			// The dialog appears at once, and the load runs later on the view's message queue.
			WTProgressDialog.show(this);
			// The WebView is called on the UI thread only.
			view.post(new Runnable()
			{
				@Override
				public void run() 
				{
					view.loadUrl(url);
				}
			});
		}
	} 
	
	@Override   
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{ 
        // The back key closes the screen without stepping back through the WebView's history.
        if (keyCode == KeyEvent.KEYCODE_BACK) 
        { 
        	if(webView != null)
    		{
    			webView.stopLoading();
    			webView.destroy();
    		}
            finish(); 
        }
        // Other keys, such as volume, keep their default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event); 
    }
}
