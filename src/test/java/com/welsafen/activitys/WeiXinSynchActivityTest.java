/*
 * Drives WeiXinSynchActivity through Robolectric the way a list row would open it, then checks
 * what it does on submit and on a WeChat answer. The WeChat API is a dynamic proxy assigned to the
 * application's wxApi field, and its sendReq calls land in a shared list that the tests inspect.
 * With no API set, submit only toasts and the activity stays open. With one set, the supported-API
 * version decides between the timeline and the chat scene. The picture is loaded into the
 * ImageLoader cache before sharing, so the request carries a thumbnail.
 */
package com.welsafen.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.widget.EditText;

import com.norraria.imageloader.ImageLoader;
import com.norraria.imageloader.ImageLoaderHandler;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.welsafen.PortalTestBase;
import com.welsafen.ititv.R;
import com.welsafen.uikit.WTSettings;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class WeiXinSynchActivityTest extends PortalTestBase {

	static final String PAGE = "http://www.travel-video.example/play/1001.htm";
	static final String PICTURE = "photo/2024/v01.jpg";

	/** Opened as a list row's WeChat button opens it. */
	private WeiXinSynchActivity open() {
		// The edit box is filled from videoTitle and videoUrl with a fixed label between them, and
		// that is the text the tests compare against.
		return Robolectric.buildActivity(WeiXinSynchActivity.class, new Intent().putExtra("title", "返回")
				.putExtra("imageurl", PICTURE).putExtra("videoTitle", "全域旅游工作会议召开").putExtra("videoUrl", PAGE))
				.setup().get();
	}

	/** A registered WeChat API of the given version that keeps what it is sent. */
	private IWXAPI registered(final int version, final List<BaseReq> sent) {
		// Any method other than sendReq and getWXAppSupportAPI answers false; void methods ignore
		// that, but a method returning another type would throw ClassCastException.
		return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] { IWXAPI.class },
				(proxy, method, args) -> {
					if (method.getName().equals("sendReq"))
						return sent.add((BaseReq) args[0]);
					return method.getName().equals("getWXAppSupportAPI") ? version : false;
				});
	}

	@Test
	public void withoutWeChatNothingIsShared() {
		WeiXinSynchActivity activity = open();
		assertEquals("全域旅游工作会议召开  行摄频道 tripclips.example " + PAGE,
				((EditText) activity.findViewById(R.id.editText)).getText().toString());
		// An intent delivered before the first submit is kept, with no API yet to hand it to.
		Intent delivered = new Intent();
		activity.onNewIntent(delivered);
		assertEquals(delivered, activity.getIntent());

		activity.findViewById(R.id.submitButton).performClick();
		assertEquals("无法分享至微信!", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aRegisteredApiGetsTheWebPageForTimelineOrChat() {
		// The picture loads first (the cache then hands it over at once).
		final boolean[] loaded = { false };
		ImageLoader.start(WTSettings.DEF_URL + PICTURE, new ImageLoaderHandler(null, null, Integer.MAX_VALUE, Integer.MAX_VALUE) {
			@Override
			protected boolean handleImageLoaded(Bitmap bitmap, Message msg) {
				return loaded[0] = bitmap != null;
			}
		});
		waitFor(() -> loaded[0]);
		List<BaseReq> sent = new ArrayList<BaseReq>();

		WeiXinSynchActivity activity = open();
		// The API is set after open(), so the activity must pick it up at submit time rather than
		// when it is created.
		WelsaFenApplication.getInstance().wxApi = registered(0x21020001, sent);
		activity.findViewById(R.id.submitButton).performClick();
		assertTrue(activity.isFinishing());
		SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals("全域旅游工作会议召开", req.message.title);
		assertEquals("全域旅游工作会议召开  行摄频道 tripclips.example " + PAGE, req.message.description);
		assertEquals(PAGE, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		// The thumbnail travels as encoded bytes, and decoding them shows the picture was scaled
		// to 150 by 150.
		Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
		assertEquals(150, thumb.getWidth());
		assertEquals(150, thumb.getHeight());

		activity = open();
		// 0x21020001 gave the timeline and 0x21020000 gives a chat, which pins where the choice
		// changes; because the list is shared, this is the second request.
		WelsaFenApplication.getInstance().wxApi = registered(0x21020000, sent);
		activity.findViewById(R.id.submitButton).performClick();
		assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) sent.get(1)).scene);
	}

	@Test
	public void answerShowsTheStringOfItsCodeAndCloses() {
		WeiXinSynchActivity activity = open();
		BaseResp resp = new SendMessageToWX.Resp();
		// The answer's errCode picks the toast string, and ERR_AUTH_DENIED maps to errcode_deny.
		resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
		activity.onResp(resp);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.errcode_deny), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
