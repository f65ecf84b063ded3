/*
 * PopupWindow base that keeps the added actions in order and leaves building their views to
 * populateQuickActions. show rebuilds the entries, then sizes and places the popup. A click on an
 * entry in a subclass goes through onQuickActionClicked to the listener.
 */
package com.norraria.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup of QuickActions under an anchor view. A tap on entry p reports p to the listener and
 * closes the popup.
 */
public abstract class QuickActionWidget extends PopupWindow {

	public interface OnQuickActionClickListener {
		void onQuickActionClicked(QuickActionWidget widget, int position);
	}

	protected Context mContext;
	/**
	 * Only grows: actions cannot be removed, and an action added twice is shown twice.
	 */
	private final ArrayList<QuickAction> mQuickActions = new ArrayList<QuickAction>();
	private OnQuickActionClickListener mListener;

	public QuickActionWidget(Context context) {
		super(context);
		mContext = context;
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable, so a touch outside or BACK closes it.
		setFocusable(true);
		setOutsideTouchable(true);
	}

	public void addQuickAction(QuickAction action) {
		mQuickActions.add(action);
	}

	public void setOnQuickActionClickListener(OnQuickActionClickListener listener) {
		mListener = listener;
	}

	/**
	 * Builds the entries and shows the popup getScreenWidth() wide, centred under the anchor.
	 */
	public void show(View anchor) {
		populateQuickActions(mQuickActions);
		setWidth(getScreenWidth());
		// The x offset centres the popup on the anchor: a 100 px anchor and a 1080 px popup give
		// (100 - 1080) / 2 = -490.
		showAsDropDown(anchor, (anchor.getWidth() - getScreenWidth()) / 2, 0);
	}

	/**
	 * The width the popup is shown with: the whole screen unless a subclass says otherwise.
	 */
	protected int getScreenWidth() {
		return mContext.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Subclasses call this from an entry's click: the listener gets the position, then the popup
	 * closes.
	 */
	protected void onQuickActionClicked(int position) {
		// With no listener set, a tap only closes the popup.
		if (mListener != null) {
			mListener.onQuickActionClicked(this, position);
		}
		dismiss();
	}

	/**
	 * Puts one view per action into the content view, in the order they were added.
	 */
	protected abstract void populateQuickActions(List<QuickAction> actions);
}
