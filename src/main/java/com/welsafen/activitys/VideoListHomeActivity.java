/*
 * Hosts one embedded video list page per category inside an activity group, and lets the user
 * switch category, open quick lists, search or view favourites. onCreate parses the "forumlist"
 * JSON extra into formList and finds bodyView before calling showView, which needs both. showView
 * starts a VideoListPagesActivity for the type and places its decor view in bodyView. Tapping the
 * title opens a quick-action list of seven categories; positions 0 to 6 map to types 1 to 7, and
 * the chosen type is kept in the intent's "type" extra. The four tab buttons start separate
 * activities rather than swapping the embedded view.
 */
package com.welsafen.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norraria.widgets.QuickAction;
import com.norraria.widgets.QuickActionList;
import com.norraria.widgets.QuickActionWidget;
import com.welsafen.ititv.R;
import com.welsafen.uikit.JsonUtil;
import com.welsafen.views.TabBarLayout;
import com.welsafen.views.TabButtonLayout;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONTokener;

public class VideoListHomeActivity extends WTBaseActivityGroup implements
		TabBarLayout.OnTabChangedListener {

	private TabButtonLayout mainTab1Button;
	private TabButtonLayout mainTab2Button;
	private TabButtonLayout mainTab3Button;
	private TabButtonLayout mainTab4Button;

	LinearLayout bodyView;
	QuickActionList mActionWidget;
	int type;
	int selectedTabId;
	/**
	 * Parsed from the forumlist extra; entry i must describe forum i+1, which showView checks. It
	 * stays null when the extra is absent or fails to parse.
	 */
	ArrayList<Map<String, Object>> formList;
	/**
	 * Set in onCreate to the latest created instance and not cleared in this class.
	 */
	public static VideoListHomeActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.video_home_layout);
		instance = this;
		this.findViewById(R.id.titleArrow).setVisibility(View.VISIBLE);
		this.findViewById(R.id.titleTextLayout).setOnClickListener(
				this.mNaviButtonOnClickListener);

		// this.type defaults to 0, but showView below defaults to 5, so with no extra the title is
		// title(0), the last label, while type 5's page is requested.
		this.type = this.getIntent().getIntExtra("type", 0);
		this.setTitle(this.title(this.type));
		this.showLeftNaviButton("首页", true);
		this.showRightNaviButton("收藏夹", true);
		String formlist = this.getIntent().getStringExtra("forumlist");
		if (formlist != null) {
			try {
				// JsonUtil converts the tokenized JSON into Java collections, and the result is
				// cast unchecked to a list of maps; a JSONException leaves formList null, and
				// showView then does nothing.
				formList = (ArrayList<Map<String, Object>>) JsonUtil
						.json2Object(new JSONTokener(formlist).nextValue());
				Log.e("---------", formList.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		bodyView = (LinearLayout) findViewById(R.id.contentContainer);
		this.showView(this.getIntent().getIntExtra("type", 5));

		this.findViews();
		this.setListeners();
		this.setupTabBar();
		prepareQuickActionGrid();
	}

	private void prepareQuickActionGrid() {
		// The seven entries follow the same order as title(int), so position+1 gives the type.
		mActionWidget = new MyQuickActionList(this);
		mActionWidget.addQuickAction(new QuickAction(null, "政务(Admin)"));
		mActionWidget.addQuickAction(new QuickAction(null, "产业(Industry)"));
		mActionWidget.addQuickAction(new QuickAction(null, "活动(Events)"));
		mActionWidget.addQuickAction(new QuickAction(null, "产品(Products)"));
		mActionWidget.addQuickAction(new QuickAction(null, "特荐(Recommend)"));
		mActionWidget.addQuickAction(new QuickAction(null, "目的地(Destination)"));
		mActionWidget.addQuickAction(new QuickAction(null, "专题(Topic)"));
		mActionWidget.setOnQuickActionClickListener(mActionListener);
		mActionWidget.setDefaultBackGround();
	}
	
	class MyQuickActionList extends QuickActionList{
		public MyQuickActionList(Context context) {
			super(context);
			// The width is fixed at 170 passed through dip2px.
			this.setWidth(dip2px(context, 170));
		}
		/**
		 * Reports the list's own width wherever the base class asks for the screen width.
		 */
		protected int getScreenWidth() {
			return this.getWidth();
		}
	}
	
	private QuickActionWidget.OnQuickActionClickListener mActionListener = new QuickActionWidget.OnQuickActionClickListener() {
		public void onQuickActionClicked(QuickActionWidget widget, int position) {
			// The title is always updated, but the child view and stored type change only when the
			// choice differs; for example, picking the third entry on type 3 leaves the page as it
			// is.
			setTitle(title(position + 1));
			if (getIntent().getIntExtra("type", -1) != (position + 1)) {
				showView(position + 1);
				getIntent().putExtra("type", position + 1);
			}
		}
	};

	@Override
	protected void onOtherNaviButtonEvent(View view) {
		if (view.getId() == R.id.titleTextLayout) {
			mActionWidget.show(view);
		}
	}

	@Override
	protected void onRightNaviButtonEvent() {
		Intent intent = new Intent(this, FavoritesActivity.class);
		// Favorites reads its settings from static fields, so they are set before startActivity.
		// leftText uses this.type from onCreate, not a later quick-action choice, which is kept
		// only in the intent extra.
		FavoritesActivity.type = 11;
		FavoritesActivity.leftText = title(this.type);
		startActivity(intent);
	}

	protected void showView(int type) {
		// Returns without change unless formList has at least type entries and entry type-1 has a
		// "forum" equal to type; for example, type 3 needs formList.get(2) with forum 3.
		if (formList == null || formList.size() < type)
			return;

		Map<String, Object> element = formList.get(type - 1);
		if (element == null || !element.containsKey("forum")
				|| Integer.parseInt(element.get("forum").toString()) != type)
			return;
		Intent intent = new Intent(this, VideoListPagesActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("title", title());
		try {
			// subForum is turned back into JSON text for the child; on a JSONException the extra
			// is skipped but the child is still started.
			intent.putExtra("subForum",
					JsonUtil.object2Json(element.get("subForum")).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Each type gets its own child id, such as "view-3" for type 3, and that id is recorded in
		// lastActivityId.
		String id = String.format("view-%d", type);
		lastActivityId = id;
		// Old content is removed first so bodyView holds only one child's decor view.
		bodyView.removeAllViews();
		View view = getLocalActivityManager().startActivity(id, intent)
				.getDecorView();
		bodyView.addView(view);
		view.requestFocus();
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}

	private String lastActivityId = null;

	private void findViews() {
		mainTab1Button = (TabButtonLayout) this.findViewById(R.id.mainTab1);

		// Each tab button gets its title TextView with the colour value 0xff7200 and its icon with
		// a drawable; the view ids differ per tab (title, title2, and so on).
		mainTab1Button.registerTextView(
				(TextView) mainTab1Button.findViewById(R.id.title),
				0xff7200);
		mainTab1Button.registerIconView(
				(ImageView) mainTab1Button.findViewById(R.id.icon),
				R.drawable.main_tab2s);

		mainTab2Button = (TabButtonLayout) this.findViewById(R.id.mainTab2);

		mainTab2Button.registerTextView(
				(TextView) mainTab2Button.findViewById(R.id.title2),
				0xff7200);
		mainTab2Button.registerIconView(
				(ImageView) mainTab2Button.findViewById(R.id.icon2),
				R.drawable.main_tab3s);

		mainTab3Button = (TabButtonLayout) this.findViewById(R.id.mainTab3);

		mainTab3Button.registerTextView(
				(TextView) mainTab3Button.findViewById(R.id.title3),
				0xff7200);
		mainTab3Button.registerIconView(
				(ImageView) mainTab3Button.findViewById(R.id.icon3),
				R.drawable.main_tab4s);

		mainTab4Button = (TabButtonLayout) this.findViewById(R.id.mainTab4);

		mainTab4Button.registerTextView(
				(TextView) mainTab4Button.findViewById(R.id.title4),
				0xff7200);
		mainTab4Button.registerIconView(
				(ImageView) mainTab4Button.findViewById(R.id.icon4),
				R.drawable.main_tab5s);
	}

	private void setListeners() {
		TabBarLayout tbl = (TabBarLayout) this.findViewById(R.id.infoTabbar);
		tbl.setOnTabChangedListener(this);

		// Each button handles its own touches, while clicks go to the tab bar, which reports to
		// onTabChanged through the listener set just above.
		mainTab1Button.setOnTouchListener(mainTab1Button);
		mainTab1Button.setOnClickListener(tbl);

		mainTab2Button.setOnTouchListener(mainTab2Button);
		mainTab2Button.setOnClickListener(tbl);

		mainTab3Button.setOnTouchListener(mainTab3Button);
		mainTab3Button.setOnClickListener(tbl);

		mainTab4Button.setOnTouchListener(mainTab4Button);
		mainTab4Button.setOnClickListener(tbl);
	}

	private void setupTabBar() {
		TabBarLayout tbl = (TabBarLayout) findViewById(R.id.infoTabbar);
		// Runs after findViews, so the text and icon views are already registered on each button.
		mainTab1Button.registerTextView(1);
		mainTab1Button.registerTabBar(tbl);
		mainTab2Button.registerTextView(1);
		mainTab2Button.registerTabBar(tbl);
		mainTab3Button.registerTextView(1);
		mainTab3Button.registerTabBar(tbl);
		mainTab4Button.registerTextView(1);
		mainTab4Button.registerTabBar(tbl);
	}

	@Override
	public void onTabChanged(int tabId) {
		TabBarLayout tbl = (TabBarLayout) findViewById(R.id.infoTabbar);
		// Clears the bar's selected state before launching the chosen screen.
		tbl.setSelected(false);
		if (tabId == R.id.mainTab1) {
			// Tabs 1 to 3 open VideoListActivity with types 11, 12 and 13, all above 10, so that
			// screen keeps its title and gets this screen's title as leftText; tab 4 opens search
			// with its layout.
			startActivity(new Intent(this, VideoListActivity.class)
					.putExtra("type", 11).putExtra("title", "最新")
					.putExtra("leftText", title()));
		} else if (tabId == R.id.mainTab2) {
			startActivity(new Intent(this, VideoListActivity.class)
					.putExtra("type", 12).putExtra("title", "人气")
					.putExtra("leftText", title()));
		} else if (tabId == R.id.mainTab3) {
			startActivity(new Intent(this, VideoListActivity.class)
					.putExtra("type", 13).putExtra("title", "推荐")
					.putExtra("leftText", title()));
		} else if (tabId == R.id.mainTab4) {
			startActivity(new Intent(this, VideoSearchActivity.class).putExtra(
					"layout", R.layout.search_layout).putExtra("title", "搜索"));
		}
	}

	private String title(int type) {
		// Types 1 to 6 each have their own label; any other value, including 7 from the last quick
		// action and the default 0, returns "专题".
		return 1 == type ? "政务" : 2 == type ? "产业" : 3 == type ? "活动"
				: 4 == type ? "产品" : 5 == type ? "特荐" : 6 == type ? "目的地" : "专题";
	}
}
