/*
 * Connects the app to Sina Weibo and Tencent Weibo: it authorizes either service and posts a
 * status to each, optionally with a picture and a "lat,lon" location. Sina authorization runs
 * through the Weibo SDK dialog and saves the token, expiry and uid in WTSettings. Tencent
 * authorization is handed to QQAuthorizeActivity through startActivityForResult. A lazily created
 * singleton holds the Tencent OAuthV1 and TAPI objects, and when it is created it loads the saved
 * Sina token into the shared Weibo instance. The posting methods return early unless the service
 * is authorized, and they do their network work on a new thread. Sina results come back to the
 * singleton's listener methods, which log them and clear saved credentials on API errors.
 */
package com.welsafen.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.weibo.api.TAPI;
import com.tencent.weibo.oauthv1.OAuthV1;
import com.weibo.net.AccessToken;
import com.weibo.net.AsyncWeiboRunner;
import com.weibo.net.DialogError;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboDialogListener;
import com.weibo.net.WeiboException;
import com.weibo.net.WeiboParameters;
import com.welsafen.activitys.WTBaseActivity;
import com.welsafen.activitys.WelsaFenApplication;
import com.welsafen.ititv.R;
import com.welsafen.uikit.WTSettings;

import java.io.IOException;

public class WeiboManager implements AsyncWeiboRunner.RequestListener {
	private OAuthV1   oAuth;
	private TAPI      tapi;
	
	/**
	 * Created by instance() on first use, and the constructor's setup of the Weibo singleton
	 * happens at that point.
	 */
	private static WeiboManager g_weiboManager = null;
	
	/**
	 * Keys and secrets for both services are read from string resources through WTSettings on
	 * every call.
	 */
	public static String sinaOAuthConsumerKey() {
		return WTSettings.getString(R.string.sinaOAuthConsumerKey);
	}
	
	public static String sinaOAuthConsumerSecret() {
		return WTSettings.getString(R.string.sinaOAuthConsumerSecret);
	}
	
	public static String qqOAuthConsumerKey() {
		return WTSettings.getString(R.string.qqOAuthConsumerKey);
	}
	
	public static String qqOAuthConsumerSecret() {
		return WTSettings.getString(R.string.qqOAuthConsumerSecret);
	}
	
	public enum AuthorizedWeiboType {
		AuthorizedWeibo_SinaType,
		AuthorizedWeibo_TencentType
	}
	;
	
	/**
	 * Only the Sina path of AuthorizeWeibo calls these methods. The Tencent result reaches the
	 * delegate activity's onActivityResult instead.
	 */
	public interface WeiboDelegate {
		void onWeiboAuthorizedSuccess(AuthorizedWeiboType type);
		void onWeiboAuthorizedError(AuthorizedWeiboType type, String errMsg);
	}
	
	/**
	 * The delegate must also be the Activity that hosts the flow, since it is cast to Activity for
	 * Sina and to WTBaseActivity for Tencent.
	 */
	public static void AuthorizeWeibo(final WeiboDelegate delegate, final AuthorizedWeiboType type) {
		if (type == AuthorizedWeiboType.AuthorizedWeibo_SinaType) {
			final Weibo weibo = Weibo.getInstance();  
			weibo.setupConsumerConfig(sinaOAuthConsumerKey(), sinaOAuthConsumerSecret());
			weibo.setRedirectUrl("http://www.tvportal.example"); 
	        
			weibo.authorize((Activity)delegate, new WeiboDialogListener() {      
	            
	            @Override      
	            public void onWeiboException(WeiboException e) {
	            	// An exception or a dialog error clears any saved Sina credentials before the
	            	// message is reported.
	            	WTSettings.instance().setSinaAuthToken(null);
	 				WTSettings.instance().setSinaExpiresIn(null);
	 				WTSettings.instance().setSinaUid(null);		            	
	            	delegate.onWeiboAuthorizedError(type, e.getMessage());
	            }      
	            
	            @Override      
	            public void onError(DialogError e) {      
	            	WTSettings.instance().setSinaAuthToken(null);
    				WTSettings.instance().setSinaExpiresIn(null);
    				WTSettings.instance().setSinaUid(null);		            	
	            	delegate.onWeiboAuthorizedError(type, e.getMessage());
	            }
	            
	            @Override      
	            public void onComplete(Bundle values) {
	                String token = values.getString("access_token");          
	                String expires_in = values.getString("expires_in");          
	                String uid = 	values.getString("uid");
	                
	                Log.i("sinaBundle", "uid=" + uid);
	                
	                WTSettings.instance().setSinaAuthToken(token);
	 				WTSettings.instance().setSinaExpiresIn(expires_in);
	 				WTSettings.instance().setSinaUid(uid);		  
	 				
	 				// The new token goes into the shared Weibo instance at once, set up the same
	 				// way as in the constructor, so later posts in this process use it.
	 				AccessToken accessTok = new AccessToken(token, sinaOAuthConsumerSecret());
	 				accessTok.setExpiresIn(expires_in);
	 				Weibo.getInstance().setAccessToken(accessTok);
	 				Weibo.getInstance().setupConsumerConfig(sinaOAuthConsumerKey(), sinaOAuthConsumerSecret());
	 				Weibo.getInstance().setRedirectUrl("http://www.appsite.example");
	 				
	 				delegate.onWeiboAuthorizedSuccess(type);	
	            }
	            
	            @Override      
	            public void onCancel() {
	            	// Cancelling is reported as an error with a fixed message, and saved
	            	// credentials are kept.
	            	delegate.onWeiboAuthorizedError(type, "认证被取消");     
	            }      
	        }); 
		}
		else {
			WTBaseActivity tdelegate = (WTBaseActivity) delegate;
			Intent intent = new Intent(tdelegate, QQAuthorizeActivity.class);
			// Returns at once, and the result is handled by the delegate activity.
			tdelegate.startActivityForResult(intent, QQAuthorizeActivity.REQUEST_CODE);
		}
	}
	
	/**
	 * Drops the package: "com.welsafen.weibo.WeiboManager" gives "WeiboManager". A name with no
	 * dot gives lastIndexOf -1, so substring(0) returns the whole name.
	 */
	public static String getClassName(Object object){         
        String className = object.getClass().getName();  
        return className.substring(className.lastIndexOf('.') + 1);         
    }
			
	public static WeiboManager instance() {
		if (g_weiboManager == null) {
			g_weiboManager = new WeiboManager();
		}
		
		return g_weiboManager;
	}

	public WeiboManager() {
		oAuth = new OAuthV1();
		
		tapi  = new TAPI("1.0");
		
		AccessToken accessTok = new AccessToken(WTSettings.instance().sinaAuthToken(), sinaOAuthConsumerSecret());
		accessTok.setExpiresIn(WTSettings.instance().sinaExpiresIn());
		Weibo.getInstance().setAccessToken(accessTok);
		Weibo.getInstance().setupConsumerConfig(sinaOAuthConsumerKey(), sinaOAuthConsumerSecret());
		Weibo.getInstance().setRedirectUrl("http://www.appsite.example");		
	}
	
	public static void synchQQWeibo(String content, String picFile, String mapPoint) {
		if (!WTSettings.instance().isTencentAuthorized()) {
			return ;
		}
		
		Log.d("-----腾讯微博同步------", content);
		final WeiboManager manager = WeiboManager.instance();
		
		// The singleton's one OAuthV1 is refilled from saved settings on the calling thread before
		// each post starts.
		manager.oAuth.setOauthConsumerKey(WeiboManager.qqOAuthConsumerKey());
		manager.oAuth.setOauthConsumerSecret(WeiboManager.qqOAuthConsumerSecret());
						
		manager.oAuth.setOauthToken(WTSettings.instance().qqTokenKey());
		manager.oAuth.setOauthTokenSecret(WTSettings.instance().qqTokenSecret());
		manager.oAuth.setOauthVerifier(WTSettings.instance().qqVerifier());
		
		Runnable r = new Runnable() {
			@Override
			public void run() {
				try {
					// A picture selects addPic, and a location adds coordinates. Since mapPoint is
					// "lat,lon", for "31.2,121.5" the second part "121.5" is passed before "31.2".
					if (picFile != null) {
						Log.i("---腾讯微博---", picFile);
						
						if (mapPoint != null) {
							String[] xx = mapPoint.split(",");
							manager.tapi.addPic(manager.oAuth, "json", content, "127.0.0.1",
									xx[1], xx[0], picFile, "0");
						}
						else {
							manager.tapi.addPic(manager.oAuth, "json", content, "127.0.0.1", picFile);
						}
					}
					else if (mapPoint != null) {
						String[] xx = mapPoint.split(",");
						manager.tapi.add(manager.oAuth, "json", content, "127.0.0.1", xx[1], xx[0], "1");
					}
					else {
						manager.tapi.add(manager.oAuth, "json", content, "127.0.0.1");
					}	

				} catch (Exception e) {
					// Failures are only printed, and no caller or delegate hears about them.
					e.printStackTrace();
				}
			}
		};
		
		Thread thread = new Thread(r);
	    thread.start();	
	}

	public static void synchSinaWeibo(String content, final String picFile, final String mapPoint) {
		if (!WTSettings.instance().isSinaAuthorized()) {
			return ;
		}
		
		Log.d("-----新浪微博同步------", content);
        
		Runnable r = new Runnable() {
			@Override  
			public void run() {
		        WeiboParameters bundle = new WeiboParameters();
		        bundle.add("source", sinaOAuthConsumerKey());
		        String url;
		        // A picture switches the endpoint from statuses/update.json to
		        // statuses/upload.json and adds the file under "pic".
		        if (picFile!=null) {
		        	//上传图片
		        	bundle.add("pic", picFile);
		        	url = Weibo.SERVER + "statuses/upload.json";
		        }
		        else{
		        	//上传文字
		        	url = Weibo.SERVER + "statuses/update.json";
		        }		            
				bundle.add("status", content);
				if(mapPoint!=null){
					String[] xx = mapPoint.split(",");
					// An empty or missing part is skipped, e.g. ",121.5" sends only lon, and "31.2,"
					// or "31.2" only lat (split drops trailing empty strings).
					if(xx.length > 1 && !TextUtils.isEmpty(xx[1]))
						bundle.add("lon", xx[1]);
					if(!TextUtils.isEmpty(xx[0]))
						bundle.add("lat", xx[0]);
				}
				
				AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(Weibo.getInstance());
				// The singleton is the listener, so the outcome arrives in onComplete,
				// onIOException or onError below.
				weiboRunner.request(WelsaFenApplication.getInstance(), url, bundle, "POST", WeiboManager.instance());
			}    			
		};		
		
		Thread thread = new Thread(r);
	    thread.start();	
	}
	
	@Override
	public void onComplete(String response) {
		Log.d("-----新浪微博同步------", response);
	}

	@Override
	public void onIOException(IOException e) {
		Log.d("-----新浪微博同步------", e.getMessage());
	}

	@Override
	public void onError(WeiboException e) {
		// Any API error clears the saved Sina token, expiry and uid, the same reset that the
		// authorization failure path does.
		Log.d(String.format("-----新浪微博同步---code=%d---", e.getStatusCode()), e.getMessage());
		
		WTSettings.instance().setSinaAuthToken(null);
		WTSettings.instance().setSinaExpiresIn(null);
		WTSettings.instance().setSinaUid(null);
	}

}
