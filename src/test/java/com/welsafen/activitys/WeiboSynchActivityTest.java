/*
 * Exercises WeiboSynchActivity, which posts the edited text to Sina and QQ weibo for each ticked
 * box. A box comes up ticked only when WTSettings already holds that service's tokens. Ticking an
 * unsigned box starts its sign-in, and the box stays unticked unless that succeeds. Sending is
 * checked through the test server's record of form posts per host, after the activity has toasted
 * and finished.
 */
package com.welsafen.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.welsafen.PortalTestBase;
import com.welsafen.ititv.R;
import com.welsafen.uikit.WTSettings;
import com.welsafen.weibo.QQAuthorizeActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WeiboSynchActivityTest extends PortalTestBase {

	static final String PAGE = "http://www.travel-video.example/play/1001.htm";

	/** Opened as a list row's share button opens it. */
	private WeiboSynchActivity open() {
		return Robolectric.buildActivity(WeiboSynchActivity.class, new Intent()
				.putExtra("title", "返回").putExtra("videoTitle", "全域旅游工作会议召开").putExtra("videoUrl", PAGE))
				.setup().get();
	}

	@Test
	public void sendPostsTheTextToEachSignedInServiceThenCloses() {
		// Stored as a finished sign-in stores them.
		WTSettings.instance().setSinaAuthToken("sina-token");
		// These are written before open(), because the ticked state of the boxes is read from
		// these settings when the activity is set up.
		WTSettings.instance().setSinaExpiresIn("86400");
		WTSettings.instance().setQQTokenKey("qq-token");
		WTSettings.instance().setQQTokenSecret("qq-secret");
		WTSettings.instance().setQQVerifier("123456");
		final WeiboSynchActivity activity = open();
		// The text is the title, two spaces, a fixed label and the page url; the label differs
		// from the one the WeChat share uses.
		String text = "全域旅游工作会议召开  旅游视讯网 travelvideo.example " + PAGE;
		assertEquals(text, ((EditText) activity.findViewById(R.id.editText)).getText().toString());
		assertTrue(((CheckBox) activity.findViewById(R.id.sinaWeibo)).isChecked());
		assertTrue(((CheckBox) activity.findViewById(R.id.qqWeibo)).isChecked());

		activity.findViewById(R.id.submitButton).performClick();
		// Finishing is polled for rather than asserted at once, since the send does not end inside
		// performClick.
		waitFor(() -> activity.isFinishing());
		assertEquals("微博已同步！", ShadowToast.getTextOfLatestToast());
		// Both hosts are polled because each post can arrive after the finish, and last() would
		// fail on an empty list.
		waitFor(() -> !server.posts("api.weibo.example").isEmpty() && !server.posts("open.t.qq.example").isEmpty());
		assertEquals(text, last("api.weibo.example").get("status"));
		assertEquals("sina-token", last("api.weibo.example").get("access_token"));
		assertEquals(text, last("open.t.qq.example").get("content"));
		assertEquals("qq-token", last("open.t.qq.example").get("oauth_token"));
	}

	@Test
	public void tickingAnUnsignedBoxStartsItsSignIn() {
		WeiboSynchActivity activity = open();
		CheckBox sina = (CheckBox) activity.findViewById(R.id.sinaWeibo);
		CheckBox qq = (CheckBox) activity.findViewById(R.id.qqWeibo);
		assertFalse(sina.isChecked());
		assertFalse(qq.isChecked());

		// The Sina stand-in refuses the sign-in.
		sina.performClick();
		assertFalse(sina.isChecked());
		assertEquals("新浪微博认证失败！", ShadowToast.getTextOfLatestToast());

		qq.performClick();
		assertFalse(qq.isChecked());
		// The QQ sign-in is a separate activity started for a result under REQUEST_CODE, and only
		// its answer can tick the box.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(QQAuthorizeActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(QQAuthorizeActivity.REQUEST_CODE, started.requestCode);
	}

	@Test
	public void emptyTextOrNoTickedServiceIsRefused() {
		WeiboSynchActivity activity = open();
		activity.findViewById(R.id.submitButton).performClick();
		assertEquals("亲，至少要有一个微博认证后才可发送哦。", ShadowToast.getTextOfLatestToast());
		// No dialog opens when the send is refused.
		assertNull(ShadowDialog.getLatestDialog());

		((EditText) activity.findViewById(R.id.editText)).setText("");

		// With the text now empty as well, the same message shows and the activity stays open.
		activity.findViewById(R.id.submitButton).performClick();
		assertEquals("亲，至少要有一个微博认证后才可发送哦。", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	/**
	 * Gives the latest form post to the host as a map from field name to value; it throws
	 * IndexOutOfBoundsException when nothing was posted there.
	 */
	private Map<String, String> last(String host) {
		List<Map<String, String>> posts = server.posts(host);
		return posts.get(posts.size() - 1);
	}
}
