/*
 * Tests the hotel draw screen. Its banner flow shows three pictures and advances on a timer, its
 * grid lists four hotels and a grid click opens the hotel's detail, and the right button opens the
 * rules page. The timer test cancels the scheduled task and runs ticks by hand, to show that a
 * tick while the screen is paused leaves the banner where it is and that a tick after resuming
 * wraps from the last picture to the first. picture and shows are also used by
 * HotelIntroduceActivityTest.
 */
package com.welsafen.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsafen.PortalTestBase;
import com.welsafen.ititv.R;
import com.welsafen.uikit.WTSettings;
import com.welsafen.viewflow.ViewFlow;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HotelLuckyDrawActivityTest extends PortalTestBase {

	/** The picture the stand-in serves at this portal path. */
	static Bitmap picture(String path) throws Exception {
		// Fetches and decodes the picture at DEF_URL plus path, giving a bitmap to compare with
		// what a view shows.
		try (InputStream in = new URL(WTSettings.DEF_URL + path).openStream()) {
			return BitmapFactory.decodeStream(in);
		}
	}

	static boolean shows(ImageView view, Bitmap picture) {
		// True only when the view holds a BitmapDrawable whose bitmap has the same size and
		// pixels. A placeholder or an image still loading fails, so waitFor can poll until the
		// real picture arrives.
		return view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(picture);
	}

	@Test
	public void bannerAdvancesGridShowsHotelsThatOpenAndRightButtonOpensRules() throws Exception {
		HotelLuckyDrawActivity activity = Robolectric.buildActivity(HotelLuckyDrawActivity.class).setup().get();
		ViewFlow flow = activity.findViewById(R.id.viewflow);
		GridView grid = activity.findViewById(R.id.hotel_grid_view_id);
		Bitmap[] banners = { picture("activity/banner1.jpg"), picture("activity/banner2.jpg"), picture("activity/banner3.jpg") };
		Bitmap hotel2 = picture("photo/hotel/h2.jpg");
		// Waits until both lists are built and the pictures that were loaded match the served
		// ones.
		waitFor(() -> flow.getChildCount() == 3 && grid.getChildCount() == 4
				&& shows((ImageView) grid.getChildAt(1).findViewById(R.id.hotel_grid_item_image_id), hotel2)
				&& shows((ImageView) flow.getChildAt(0).findViewById(R.id.photo), banners[0])
				&& shows((ImageView) flow.getChildAt(1).findViewById(R.id.photo), banners[1])
				&& shows((ImageView) flow.getChildAt(2).findViewById(R.id.photo), banners[2]));
		// Once its picture is shown, the banner's progress indicator is gone.
		assertEquals(View.GONE, flow.getChildAt(2).findViewById(R.id.progress).getVisibility());
		View item = grid.getChildAt(1);
		assertEquals("古城客栈", ((TextView) item.findViewById(R.id.hotel_grid_item_title_id)).getText().toString());
		// Price and comment count come from the record, each with a fixed label in front.
		assertEquals("酒店房券价值：368元", ((TextView) item.findViewById(R.id.hotel_grid_item_pice_id)).getText().toString());
		assertEquals("评论数：0", ((TextView) item.findViewById(R.id.hotel_grid_item_comment_id)).getText().toString());
		int shown = flow.getSelectedItemPosition();
		// The timer moves the banner on by one, wrapping: from position 2 it goes to 0.
		waitFor(() -> flow.getSelectedItemPosition() == (shown + 1) % 3);

		// Clicking position 1 puts that hotel's record into the static HotelIntroduceActivity.data
		// before the detail screen starts.
		grid.performItemClick(item, 1, 1);
		Intent hotel = shadowOf(activity).getNextStartedActivity();
		assertEquals(HotelIntroduceActivity.class.getName(), hotel.getComponent().getClassName());
		assertEquals("古城客栈", HotelIntroduceActivity.data.get("title"));

		activity.findViewById(R.id.rightBtn).performClick();
		Intent rules = shadowOf(activity).getNextStartedActivity();
		assertEquals(WTWebViewActivity.class.getName(), rules.getComponent().getClassName());
		// The rules page URL is built on DEF_URL.
		assertEquals(WTSettings.DEF_URL + "activity/regular1.htm", rules.getStringExtra("weburl"));
	}

	@Test
	public void timerWrapsFromTheLastPictureAndSkipsWhilePaused() {
		ActivityController<HotelLuckyDrawActivity> controller = Robolectric.buildActivity(HotelLuckyDrawActivity.class).setup();
		HotelLuckyDrawActivity activity = controller.get();
		// The ticks come from here alone: the scheduled ones stop.
		activity.mTimerTask.cancel();
		ViewFlow flow = activity.findViewById(R.id.viewflow);
		waitFor(() -> flow.getChildCount() == 3);
		// Puts the banner on the last of its three pictures, so the next tick that runs must wrap.
		flow.setSelection(2);
		controller.pause();
		activity.mTimerTask.run();
		// A condition that is always true just lets the looper run the work the tick posted once.
		waitFor(() -> true);
		// A tick that runs while the screen is paused is skipped: the selection stays at 2.
		assertEquals(2, flow.getSelectedItemPosition());

		controller.resume();
		activity.mTimerTask.run();
		// After resume, the same tick wraps the banner from 2 to 0.
		waitFor(() -> flow.getSelectedItemPosition() == 0);
	}
}
