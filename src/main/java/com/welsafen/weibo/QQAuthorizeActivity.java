/*
 * Runs Tencent Weibo's OAuth 1.0 browser step. On creation it fetches a request token, opens the
 * authorize page for that token in a WebView, and checks each page load for a redirect that
 * carries the verifier. When one appears, the verifier is stored on the same OAuthV1 object. That
 * object goes back to the starting activity as the "oauth" extra of the result Intent, and the
 * activity finishes.
 */
package com.welsafen.weibo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.weibo.oauthv1.OAuthV1;
import com.tencent.weibo.oauthv1.OAuthV1Client;
import com.tencent.weibo.utils.QHttpClient;
import com.welsafen.activitys.WTBaseActivity;
import com.welsafen.ititv.R;

public class QQAuthorizeActivity extends WTBaseActivity {
	private static final String TAG = "QQAuthorizeActivity";
	
	private OAuthV1   oAuth;
	/**
	 * WeiboManager.AuthorizeWeibo starts this activity with REQUEST_CODE, and RESULT_CODE marks a
	 * finished authorization in the result.
	 */
	public static final int REQUEST_CODE = 111111;// 请求码
    public static final int RESULT_CODE = 111111;// 返回码
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		oAuth = new OAuthV1("null");
		oAuth.setOauthConsumerKey(WeiboManager.qqOAuthConsumerKey());
		oAuth.setOauthConsumerSecret(WeiboManager.qqOAuthConsumerSecret());
		
		try {
			OAuthV1Client.getQHttpClient().shutdownConnection();
		    OAuthV1Client.setQHttpClient(new QHttpClient());
			        
			// A failure here is only printed, and the page below still loads with whatever token
			// oAuth holds at that point.
			oAuth = OAuthV1Client.requestToken(oAuth);
			Log.i(TAG, "\nrequest_token:\n" +  oAuth.getOauthToken());
			
		} catch ( Exception e) { 
			e.printStackTrace();
		}
		
		setContentView(R.layout.webview_layout);
		setTitle("腾讯微博认证");
		showLeftNaviButton("返回", true);
		
		WebView wv = (WebView)findViewById(R.id.webView);
		String url = "https://open.t.qq.com/cgi-bin/authorize?oauth_token=" + oAuth.getOauthToken();
		
		WebSettings webSettings = wv.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		wv.requestFocus();
		wv.loadUrl(url);
		System.out.println(url.toString());
		Log.i(TAG, "WebView Starting....");
		
		WebViewClient wvc = new WebViewClient(){
		      //我们拦截WebView加载URL时回调的onPageStarted
			  public void onPageStarted(WebView view, String url1, Bitmap favicon) {
				  Log.i(TAG, "WebView onPageStarted...");
				  
				  Log.i(TAG, "URL = " + url1);
				  
				  if (url1.indexOf("checkType=verifycode") != -1) {
					  // Takes exactly six characters after "&v=": for
					  // "...checkType=verifycode&v=123456&..." sIndex lands on '1' and eIndex six
					  // places further, giving "123456".
					  int sIndex = url1.indexOf("checkType=verifycode&v=") + "checkType=verifycode&v=".length();
					  int eIndex = sIndex + 6;
					  
					  String verifyCode = url1.substring(sIndex, eIndex);

					  oAuth.setOauthVerifier(verifyCode);
					  
					  Intent rData = new Intent();
					  rData.putExtra("oauth", oAuth);
					  QQAuthorizeActivity.this.setResult(RESULT_CODE, rData); 
					  
					  view.destroyDrawingCache();
					  
					  // finish() returns the result set above, and super.onPageStarted still runs
					  // for this load.
					  finish();
				  }
			
				  super.onPageStarted(view, url1, favicon);
			  }
        
	    };
	   
	    wv.setWebViewClient(wvc);
	    return;
	}
}
