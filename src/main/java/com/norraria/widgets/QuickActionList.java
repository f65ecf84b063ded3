/*
 * Uses a vertical LinearLayout as the popup's content. On every show it refills the layout with
 * one centred TextView per action, and each item's click reports its index through
 * onQuickActionClicked.
 */
package com.norraria.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norraria.R;

import java.util.List;

/**
 * A QuickActionWidget that lists the actions' titles one under another.
 */
public class QuickActionList extends QuickActionWidget {

	private LinearLayout mList;

	public QuickActionList(Context context) {
		super(context);
		mList = new LinearLayout(context);
		mList.setOrientation(LinearLayout.VERTICAL);
		setContentView(mList);
	}

	/**
	 * A plain rounded background; without it the popup has none.
	 */
	public void setDefaultBackGround() {
		setBackgroundDrawable(mContext.getResources().getDrawable(
				R.drawable.gd_corner_white_background));
	}

	/**
	 * 10 dp at density 1.5 gives 15 px.
	 */
	public int dip2px(Context context, int dip) {
		// Adding 0.5 before the cast rounds to the nearest pixel instead of down: 7 dp at density
		// 1.5 gives 10.5, which becomes 11.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	protected void populateQuickActions(List<QuickAction> actions) {
		// Cleared first because show calls this every time; without it the entries would repeat.
		mList.removeAllViews();
		int padding = dip2px(mContext, 10);
		for (int i = 0; i < actions.size(); i++) {
			QuickAction action = actions.get(i);
			TextView item = new TextView(mContext);
			item.setText(action.title);
			item.setTextColor(0xFF333333);
			item.setTextSize(16);
			item.setGravity(Gravity.CENTER);
			item.setPadding(padding, padding, padding, padding);
			// A null icon leaves the title alone.
			item.setCompoundDrawablesWithIntrinsicBounds(action.icon, null, null, null);
			// Copied into a final local so each listener keeps its own index.
			final int position = i;
			item.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onQuickActionClicked(position);
				}
			});
			mList.addView(item, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}
}
