/*
 * Follows the QQ weibo sign-in across two activities: ticking the QQ box on WeiboSynchActivity
 * starts QQAuthorizeActivity, whose web view loads the authorize page. When a page starts loading
 * an address with checkType=verifycode, the activity takes the code from its v parameter, returns
 * an OAuthV1 under "oauth" with RESULT_CODE, and finishes. Handing that result back to
 * WeiboSynchActivity stores the token, secret and verifier in WTSettings and ticks the box.
 */
package com.welsafen.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.CheckBox;

import com.tencent.weibo.oauthv1.OAuthV1;
import com.welsafen.PortalTestBase;
import com.welsafen.activitys.WeiboSynchActivity;
import com.welsafen.ititv.R;
import com.welsafen.uikit.WTSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class QQAuthorizeActivityTest extends PortalTestBase {

	@Test
	public void verifyCodeOfThePageSignsTheQQBoxIn() {
		WeiboSynchActivity weibo = Robolectric.buildActivity(WeiboSynchActivity.class).setup().get();
		weibo.findViewById(R.id.qqWeibo).performClick();
		ShadowActivity.IntentForResult started = shadowOf(weibo).getNextStartedActivityForResult();

		// Started with the exact intent the weibo activity sent, as the system would start it.
		QQAuthorizeActivity authorize = Robolectric.buildActivity(QQAuthorizeActivity.class, started.intent).setup().get();
		WebView webView = (WebView) authorize.findViewById(R.id.webView);
		ShadowWebView page = shadowOf(webView);
		// The stand-in refuses the request token, so the page is asked for with none.
		assertEquals("https://open.t.qq.com/cgi-bin/authorize?oauth_token=null", page.getLastLoadedUrl());
		// The authorize page goes on to the page that carries the verify code.
		page.getWebViewClient().onPageStarted(webView,
				"https://open.t.qq.com/cgi-bin/authorize?checkType=verifycode&v=482913&oauth_token=null", null);
		assertTrue(authorize.isFinishing());
		ShadowActivity result = shadowOf(authorize);
		assertEquals(QQAuthorizeActivity.RESULT_CODE, result.getResultCode());
		OAuthV1 oauth = (OAuthV1) result.getResultIntent().getSerializableExtra("oauth");
		// 482913 is the v value of the address above.
		assertEquals("482913", oauth.getOauthVerifier());

		// The stand-in refuses the token exchange as well: give the result what a real one fills in.
		oauth.setOauthToken("qq-token");
		oauth.setOauthTokenSecret("qq-secret");
		// receiveResult matches the pending request by its intent, so the started intent is passed
		// back unchanged.
		shadowOf(weibo).receiveResult(started.intent, result.getResultCode(), result.getResultIntent());
		assertEquals("qq-token", WTSettings.instance().qqTokenKey());
		assertEquals("qq-secret", WTSettings.instance().qqTokenSecret());
		// The verifier kept is the one parsed from the page address.
		assertEquals("482913", WTSettings.instance().qqVerifier());
		assertTrue(((CheckBox) weibo.findViewById(R.id.qqWeibo)).isChecked());
		assertEquals("腾讯微博认证成功！", ShadowToast.getTextOfLatestToast());
	}
}
