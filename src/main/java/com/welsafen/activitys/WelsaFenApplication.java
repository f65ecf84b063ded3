/*
 * Application subclass that stores itself in a static field for global access, creates the
 * ADManager instance and starts JPush at process start; the WeChat API is held in wxApi only after
 * registerWeixin runs.
 */
package com.welsafen.activitys;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.norraria.DroidFuApplication;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.welsafen.manager.ADManager;
import com.welsafen.uikit.WTToolkit;

public class WelsaFenApplication extends DroidFuApplication {

	/**
	 * Returns null until onCreate has run.
	 */
	public static WelsaFenApplication getInstance() {
		return instance;
	}

	private static WelsaFenApplication instance;
	
	 /**
     * 微信客户端API实例
     */
    public IWXAPI wxApi = null;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The returned instance is discarded; the call only makes sure it exists early.
		ADManager.getInstance();
		JPushInterface.setDebugMode(true); // 设置开启日志,发布时请关闭日志
		JPushInterface.init(this);         // 初始化 JPush
		// Limits the retained notifications to three.
		JPushInterface.setLatestNotificationNumber(this,3);
	}

	public void registerWeixin(Context context ) {
		  wxApi =  WTToolkit.registerAppWeiXin(context);
	}
	
	 public void onClose() {
		 Log.i("---------", "--------------close");
		 super.onClose();
	 }

}
