/*
 * Opens VideoListHomeActivity the way the home screen does and inspects the VideoListPagesActivity
 * it embeds through its LocalActivityManager. openHome passes a category type and the server's
 * forum list as JSON. The tests check the tab row, the pager and the per-page intents, switch
 * categories through the title popup, and follow the bottom tabs and the right button to the
 * activities they start. indicatorX and assertInStep read the end position of the tab indicator's
 * slide, so that the selected page, the checked tab and the indicator can be checked together
 * after each click or swipe.
 */
package com.welsafen.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welsafen.PortalTestBase;
import com.welsafen.ititv.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The category home (VideoListHomeActivity) and the sub-forum pages it embeds
 * (VideoListPagesActivity).
 */
public class VideoListHomeActivityTest extends PortalTestBase {

	/** Opened as the home screen opens it: a type and the forum list of the home reply. */
	private VideoListHomeActivity openHome(int type) {
		// The server's forums are serialized back to a JSON string with Gson, because the activity
		// receives the forum list as a string extra.
		Intent intent = new Intent().putExtra("type", type)
				.putExtra("forumlist", new Gson().toJson(server.data().get("forums")));
		return Robolectric.buildActivity(VideoListHomeActivity.class, intent).setup().get();
	}

	private static String texts(ViewGroup group) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < group.getChildCount(); i++) {
			// Every child must be a TextView, or the cast throws; the texts are joined with commas
			// and no trailing comma.
			s.append(i == 0 ? "" : ",").append(((TextView) group.getChildAt(i)).getText());
		}
		return s.toString();
	}

	@Test
	public void showsTheCategoryWithOnePagePerSubForumButTheLast() {
		VideoListHomeActivity home = openHome(6);
		assertEquals("目的地", ((TextView) home.findViewById(R.id.TitleText)).getText().toString());
		// The content container holds one child, the embedded pages activity, which the local
		// manager stores under "view-" plus the type.
		assertEquals(1, ((ViewGroup) home.findViewById(R.id.contentContainer)).getChildCount());
		VideoListPagesActivity pages = (VideoListPagesActivity) home.getLocalActivityManager().getActivity("view-6");
		// 国内, 海外, 周边 and 全部: the last one gets no tab.
		assertEquals("国内,海外,周边", texts((RadioGroup) pages.findViewById(R.id.radioGroup)));
		assertEquals(3, ((ViewPager) pages.findViewById(R.id.pager)).getAdapter().getCount());
		// Pager pages are local activities stored as "VideoList" plus the index; index 1 is the
		// second tab, 海外, whose subType is 602.
		Intent page = pages.getLocalActivityManager().getActivity("VideoList1").getIntent();
		assertEquals(6, page.getIntExtra("type", 0));
		assertEquals(602, page.getIntExtra("subType", 0));
		assertEquals("海外", page.getStringExtra("subName"));

		// A category whose only sub-forum is 全部 opens with no tab and no page.
		Intent intent = new Intent().putExtra("type", 1).putExtra("forumlist",
				"[{\"forum\": 1, \"name\": \"政务\", \"subForum\": [{\"subType\": 0, \"subName\": \"全部\", \"enName\": \"All\"}]}]");
		// A hand-written forum list stands in for a category that has only the 全部 sub-forum, which
		// gets no tab, so the radio group and the pager both end up empty.
		home = Robolectric.buildActivity(VideoListHomeActivity.class, intent).setup().get();
		pages = (VideoListPagesActivity) home.getLocalActivityManager().getActivity("view-1");
		assertEquals(0, ((RadioGroup) pages.findViewById(R.id.radioGroup)).getChildCount());
		assertEquals(0, ((ViewPager) pages.findViewById(R.id.pager)).getAdapter().getCount());
	}

	@Test
	public void titleOpensTheCategoryListAndAPickLoadsItsPages() {
		VideoListHomeActivity home = openHome(6);
		// A tap on the title shows the mActionWidget popup; a pick replaces the embedded pages, so
		// the container still holds exactly one child.
		home.findViewById(R.id.titleTextLayout).performClick();
		assertTrue(home.mActionWidget.isShowing());
		// Position 2 is 活动, type 3.
		((ViewGroup) home.mActionWidget.getContentView()).getChildAt(2).performClick();
		assertEquals("活动", ((TextView) home.findViewById(R.id.TitleText)).getText().toString());
		VideoListPagesActivity pages = (VideoListPagesActivity) home.getLocalActivityManager().getCurrentActivity();
		assertEquals(3, pages.type);
		assertEquals("节庆,会展", texts((RadioGroup) pages.findViewById(R.id.radioGroup)));
		assertEquals(1, ((ViewGroup) home.findViewById(R.id.contentContainer)).getChildCount());
	}

	@Test
	public void tabsOpenTheListsAndTheSearchAndTheRightButtonFavorites() {
		VideoListHomeActivity home = openHome(6);
		int[] tabs = { R.id.mainTab1, R.id.mainTab2, R.id.mainTab3 };
		String[] titles = { "最新", "人气", "推荐" };
		// The three bottom tabs map in order to types 11, 12 and 13, each carrying the current
		// category name as leftText.
		for (int i = 0; i < 3; i++) {
			home.findViewById(tabs[i]).performClick();
			Intent list = shadowOf(home).getNextStartedActivity();
			assertEquals(VideoListActivity.class.getName(), list.getComponent().getClassName());
			assertEquals(11 + i, list.getIntExtra("type", 0));
			assertEquals(titles[i], list.getStringExtra("title"));
			assertEquals("目的地", list.getStringExtra("leftText"));
		}
		home.findViewById(R.id.mainTab4).performClick();
		Intent search = shadowOf(home).getNextStartedActivity();
		assertEquals(VideoSearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals(R.layout.search_layout, search.getIntExtra("layout", 0));

		// Favorites gets its type and leftText through static fields of FavoritesActivity rather
		// than extras, so those values outlive this test.
		home.findViewById(R.id.rightBtn).performClick();
		assertEquals(FavoritesActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertEquals(11, FavoritesActivity.type);
		assertEquals("目的地", FavoritesActivity.leftText);
	}

	/** Where the indicator ends up: the x of its slide once finished. */
	private static float indicatorX(VideoListPagesActivity pages) {
		// Starting the slide at 0 and sampling it at 10000 ms gives its final transformation,
		// provided the slide is shorter than that; zero sizes are passed to initialize because
		// only the translation is read.
		Animation slide = pages.findViewById(R.id.img1).getAnimation();
		slide.initialize(0, 0, 0, 0);
		slide.setStartTime(0);
		Transformation end = new Transformation();
		slide.getTransformation(10000, end);
		float[] values = new float[9];
		end.getMatrix().getValues(values);
		// Index 2 of the matrix values is the x translation.
		return values[2];
	}

	private static void assertInStep(VideoListPagesActivity pages, int index) {
		RadioGroup tabs = (RadioGroup) pages.findViewById(R.id.radioGroup);
		assertEquals(index, ((ViewPager) pages.findViewById(R.id.pager)).getCurrentItem());
		assertTrue(((RadioButton) tabs.getChildAt(index)).isChecked());
		// The indicator should sit at the index times the tab width, e.g. index 2 with 100-pixel
		// tabs gives x 200, within half a pixel.
		assertEquals(index * tabs.getChildAt(0).getLayoutParams().width, indicatorX(pages), 0.5f);
	}

	@Test
	public void pagesKeepTabIndicatorAndPageInStep() {
		VideoListPagesActivity pages = (VideoListPagesActivity) openHome(6).getLocalActivityManager().getActivity("view-6");
		RadioGroup tabs = (RadioGroup) pages.findViewById(R.id.radioGroup);
		ViewPager pager = (ViewPager) pages.findViewById(R.id.pager);

		tabs.getChildAt(2).performClick();
		assertInStep(pages, 2);
		// A swipe selects the page; the tab row follows.
		pager.setCurrentItem(1);
		assertInStep(pages, 1);
		// The checked tab's text turns 0xffef7d2b and the others stay white.
		assertEquals(0xffef7d2b, ((RadioButton) tabs.getChildAt(1)).getCurrentTextColor());
		assertEquals(0xffffffff, ((RadioButton) tabs.getChildAt(2)).getCurrentTextColor());
		pages.findViewById(R.id.leftButton).performClick();
		assertInStep(pages, 0);
		// At the first page the left arrow stays there.
		pages.findViewById(R.id.leftButton).performClick();
		assertInStep(pages, 0);
		pages.findViewById(R.id.rightButton).performClick();
		assertInStep(pages, 1);
	}
}
