/*
 * Builds a tabbed pager of video lists from a JSON array passed in the "subForum" extra. Each
 * entry except the last becomes a radio tab and a VideoListActivity page hosted through the local
 * activity manager. Tabs and pages share the same index i, and tab IDs are that index plus 1000.
 * Checking a tab slides the indicator bar, turns the pager and scrolls the tab strip. Turning a
 * page clicks its tab and recolours the tabs, so either input leaves both in step, and
 * mCurrentCheckedRadio holds the index the arrow buttons step from.
 */
package com.welsafen.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.welsafen.ititv.R;
import com.welsafen.uikit.JsonUtil;
import com.welsafen.uikit.WTToolkit;
import com.welsafen.views.MyHorizontalScrollView;
import com.welsafen.views.WTRadioButton;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONTokener;

public class VideoListPagesActivity extends WTBaseActivityGroup implements RadioGroup.OnCheckedChangeListener,
		MyHorizontalScrollView.ScrollDirectorButtonClickListener {

	int type;
	/**
	 * Parsed "subForum" entries; each map must have "subName", "subType" and "enName" keys, which
	 * onCreate and createItemView read.
	 */
	ArrayList<Map<String, Object>> subForms;
	private LinearLayout mImageView;
	private RadioGroup mRadioGroup;
	private ViewPager mViewPager;
	private MyHorizontalScrollView scrollView;
	/**
	 * Tab and indicator width in pixels; onCreate overwrites the initial value in both branches,
	 * and getRadioLeft multiplies it by a tab index.
	 */
	private int groupButtonWidth = 83;
	/**
	 * Page views built up front, one per tab in the same order; the pager adapter only adds and
	 * removes them.
	 */
	private ArrayList<View> mViews;
	/**
	 * Index of the last checked tab, set in onCheckedChanged and read by the scroll and
	 * arrow-button code.
	 */
	int mCurrentCheckedRadio = 0;
	LinearLayout bodyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_container);
		mViews = new ArrayList<View>();

		String subForumString = getIntent().getStringExtra("subForum");

		if (subForumString != null) {
			try {
				// json2Object must yield a list of maps here; a JSONException only prints its
				// stack trace, and parsing is skipped.
				subForms = (ArrayList<Map<String, Object>>) JsonUtil
						.json2Object(new JSONTokener(subForumString)
								.nextValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		type = getIntent().getIntExtra("type", 0);
		mImageView = (LinearLayout) findViewById(R.id.img1);
		int default_menuWidth = getResources().getDimensionPixelSize(
				R.dimen.menuItemWidth);
		int screenWidth = WTToolkit.getScreenWidth(this);

		// Tabs count as subForms.size() - 1 throughout. If their default widths don't fill the
		// screen, the tabs are stretched to share it. For example, screen 480, 5 entries, default
		// 100: 4 × 100 = 400 < 480, so each tab is 120. A single entry gives no tab to stretch.
		int totalWidth = (subForms.size() - 1) * default_menuWidth;
		if (totalWidth < screenWidth && subForms.size() > 1) {
			// Integer division can leave a few pixels unfilled: a 480 screen with 7 tabs gives 68
			// each, 476 in total.
			groupButtonWidth = screenWidth / (subForms.size() - 1);

			// The indicator bar is resized to one tab wide and 4 dp high; in the other branch it
			// keeps its layout size.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageView
					.getLayoutParams();
			layoutParams.width = groupButtonWidth;
			layoutParams.height = WTToolkit.dip2px(this, 4);
			mImageView.setLayoutParams(layoutParams);
		} else {
			groupButtonWidth = default_menuWidth;
		}
	
		mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);

		mRadioGroup.setOnCheckedChangeListener(this);
		// Clears any children from the layout before the generated tabs are added.
		mRadioGroup.removeAllViews();
		for (int i = 0; i < subForms.size() - 1; i++) {
			Map<String, Object> item = subForms.get(i);
			WTRadioButton menuItem = (WTRadioButton) inflater.inflate(
					(R.layout.menu_item), null);
			menuItem.setText(item.get("subName").toString());
			// IDs start at 1000 so onCheckedChanged can get the tab index back by subtracting
			// 1000; tab 2 gets ID 1002.
			menuItem.setId(i + 1000);
			RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
					groupButtonWidth, RadioGroup.LayoutParams.MATCH_PARENT);

			mRadioGroup.addView(menuItem, layoutParams);
			// Each tab's page is created in the same pass, so an index into mViews matches the tab
			// index.
			mViews.add(createItemView(i));
		}
		;

		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(new MyPagerAdapter());
		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
		scrollView = (MyHorizontalScrollView) findViewById(R.id.horizontalScrollView);
		scrollView.setLeftButton(findViewById(R.id.leftButton));
		scrollView.setRightButton(findViewById(R.id.rightButton));
		scrollView.setOnScrollDirectorButtonClickListener(this);
		// With two entries or fewer there is at most one tab, so the scrolling strip and its
		// arrows are hidden.
		if (subForms.size() <= 2) {
			findViewById(R.id.scrollLayout).setVisibility(View.GONE);
		} else {
			findViewById(R.id.scrollLayout).setVisibility(View.VISIBLE);
		}
		// Checking the first tab runs onCheckedChanged, which uses the pager and scroll view, so
		// this must come after both are set up.
		if (mRadioGroup.getChildCount() > 0) {
			((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);
		}
		mViewPager.setCurrentItem(0);
	};

	/**
	 * Starts a VideoListActivity inside this group under the id "VideoList<idx>" and returns its
	 * window's decor view as a pager page. The extras come from entry idx plus this activity's
	 * type and title(). "subType" must parse as an int, or Integer.parseInt throws.
	 */
	protected View createItemView(int idx) {
		Map<String, Object> item = subForms.get(idx);
		Intent intent = new Intent(inflater.getContext(), VideoListActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("subType", Integer.parseInt(item.get("subType").toString()));
		intent.putExtra("subName", item.get("subName").toString());
		intent.putExtra("enName", item.get("enName").toString());
		intent.putExtra("title", title());
		return getLocalActivityManager().startActivity(
				String.format("VideoList%d", idx), intent).getDecorView();
	}

	/**
	 * Serves the views in mViews; the page object is the view itself, so isViewFromObject compares
	 * by identity.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public void destroyItem(View container, int position, Object object) {
			Log.v("----", "----MyPagerAdapter destroyItem----");
			((ViewPager) container).removeView(mViews.get(position));
		}

		public int getCount() {

			// One page per tab, matching the size() - 1 tabs created in onCreate.
			return (subForms != null ? subForms.size() - 1 : 0);
		}

		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mViews.get(position));
			return mViews.get(position);
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	private class MyPagerOnPageChangeListener implements
			ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/**
		 * Clicking the tab at this position checks it, which fires onCheckedChanged to move the
		 * indicator and the tab strip. The loop then gives the selected tab the highlight colour
		 * and all the others white.
		 */
		public void onPageSelected(int position) {
			mRadioGroup.getChildAt(position).performClick();
			for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
				if (i == position) {
					((RadioButton) mRadioGroup.getChildAt(i))
							.setTextColor(0xffef7d2b);
				} else {
					((RadioButton) mRadioGroup.getChildAt(i))
							.setTextColor(0xffffffff);
				}
			}

		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		AnimationSet animationSet = new AnimationSet(true);
		int index = checkedId - 1000;
		// The deltas are offsets from the indicator's laid-out position. Fill-after keeps it drawn
		// at the end offset once the animation ends, though its layout position does not change.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				mImageView.getLeft(), getRadioLeft(index), 0, 0);

		  animationSet.addAnimation(translateAnimation);

		animationSet.setFillBefore(false);
		animationSet.setFillAfter(true);
		animationSet.setDuration(100);
		mImageView.startAnimation(animationSet);
		mViewPager.setCurrentItem(index);
		mCurrentCheckedRadio = index;
		((RadioButton) mRadioGroup.getChildAt(index)).setTextColor(0xffef7d2b);

		// Scrolls so the tab before the checked one sits at the left edge: width 120 and index 3
		// give 360 - 120 = 240.
		scrollView.smoothScrollTo(
				(int) getRadioLeft(mCurrentCheckedRadio)
						- (int) getRadioLeft(1), 0);
	}

	/**
	 * Gives a tab's left edge in pixels, since all tabs share one width: width 120 and index 2
	 * give 240.
	 */
	private float getRadioLeft(int index) {
		return groupButtonWidth * index;
	}

	/**
	 * Steps the pager one page from the checked tab. ViewPager clamps an index outside its range,
	 * and a real page change then checks the matching tab.
	 */
	public void onDirectorButtonClick(View view) {
		if (view.getId() == R.id.leftButton) {
			mViewPager.setCurrentItem(mCurrentCheckedRadio - 1);
		} else if (view.getId() == R.id.rightButton) {
			mViewPager.setCurrentItem(mCurrentCheckedRadio + 1);
		}
	}
}
