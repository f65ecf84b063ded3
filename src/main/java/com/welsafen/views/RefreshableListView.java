/*
 * Turns a ListView into a pull-to-refresh list by resizing one inflated header row from touch
 * events. initialize measures the header's natural height once and then collapses it to zero.
 * onTouchEvent grows the header to half the drag distance while the list sits at its top. On
 * release it either starts a refresh, if the header was pulled past its natural height, or
 * collapses it again. setHeaderHeight is the only place that resizes the header, and it also
 * updates the arrow and prompt text unless mRefreshing is set. A refresh then stays open until
 * completeRefreshing clears that flag.
 */
package com.welsafen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welsafen.ititv.R;

/**
 * A ListView with pull-to-refresh: while refreshable, pulling down at the top opens a header, and
 * releasing it past the header's height calls onRefresh. The header stays open until
 * completeRefreshing.
 */
public class RefreshableListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private View mHeaderContainer;
	private View mHeaderView;
	private ImageView mArrow;
	private ProgressBar mProgress;
	private TextView mText;
	/**
	 * This natural height is both the refresh threshold and the height the header holds while a
	 * refresh runs.
	 */
	private int mHeaderHeight;
	private boolean mRefreshable = false;
	private boolean mRefreshing = false;
	/**
	 * Where the pull started, or -1 when no pull is under way.
	 */
	private float mStartY = -1;
	private OnRefreshListener mListener;
	/**
	 * Stored before super.setAdapter, so it is the caller's object even when ListView wraps it
	 * because a header is present.
	 */
	private ListAdapter mAdapter;

	public RefreshableListView(Context context) {
		super(context);
		initialize();
	}

	public RefreshableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	private void initialize() {
		// Inflated with no parent, so the container starts without layout params; setHeaderHeight
		// supplies them.
		mHeaderContainer = LayoutInflater.from(getContext()).inflate(R.layout.refreshable_list_header, null);
		mHeaderView = mHeaderContainer.findViewById(R.id.refreshable_list_header);
		mArrow = (ImageView) mHeaderContainer.findViewById(R.id.refreshable_list_arrow);
		mProgress = (ProgressBar) mHeaderContainer.findViewById(R.id.refreshable_list_progress);
		mText = (TextView) mHeaderContainer.findViewById(R.id.refreshable_list_text);
		// The full header height is the height the layout gives it.
		mHeaderContainer.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderHeight = mHeaderContainer.getMeasuredHeight();
		// Besides collapsing the header, this gives the container the layout params that
		// headerHeight reads, which it lacks after a parentless inflate.
		setHeaderHeight(0);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/**
	 * The header is attached only while refreshable.
	 */
	public void setRefreshable(boolean refreshable) {
		// The count covers every header view of the list, so repeated calls with the same value
		// neither add this header twice nor remove it twice.
		if (refreshable && getHeaderViewsCount() == 0) {
			addHeaderView(mHeaderContainer);
		} else if (!refreshable && getHeaderViewsCount() > 0) {
			removeHeaderView(mHeaderContainer);
		}
		mRefreshable = refreshable;
	}

	/**
	 * Ends a refresh and hides the header.
	 */
	public void completeRefreshing() {
		// mRefreshing is cleared before setHeaderHeight, so the collapse also turns the arrow back
		// and replaces the loading text with the pull prompt.
		mRefreshing = false;
		mProgress.setVisibility(View.INVISIBLE);
		mArrow.setVisibility(View.VISIBLE);
		setHeaderHeight(0);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		super.setAdapter(adapter);
	}

	/**
	 * The adapter as set, not wrapped with the header and footers.
	 */
	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When the list is not refreshable, or a refresh is running, every event goes straight to
		// the list.
		if (mRefreshable && !mRefreshing) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A press below the top row does not start a pull. The value -1 lets a later MOVE
				// start one if the list scrolls back to its top mid-gesture.
				mStartY = atTop() ? event.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that reaches the top only mid-gesture measures the pull from the point
				// where the top was reached.
				if (mStartY < 0 && atTop()) {
					mStartY = event.getY();
				}
				if (mStartY >= 0) {
					// The header opens by half the finger's travel.
					int height = (int) (event.getY() - mStartY) / 2;
					// Example: a press at y 10 moved to y 130 gives (int)120 / 2 = 60 px of
					// header. A move back to the start or above gives 0 or less and falls through.
					if (height > 0) {
						setHeaderHeight(height);
						// The list gets a cancel instead, so it neither scrolls nor long-presses
						// while the header opens.
						MotionEvent cancel = MotionEvent.obtain(event);
						cancel.setAction(MotionEvent.ACTION_CANCEL);
						super.onTouchEvent(cancel);
						cancel.recycle();
						return true;
					}
					// Pulling back above the start collapses the header and lets the list scroll
					// as usual.
					if (headerHeight() > 0) {
						setHeaderHeight(0);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A refresh needs strictly more than the natural height; exactly equal only
				// collapses. ACTION_CANCEL takes this same path, so a cancelled gesture past the
				// threshold also refreshes.
				if (mStartY >= 0 && headerHeight() > mHeaderHeight) {
					startRefreshing();
				} else {
					setHeaderHeight(0);
				}
				// Clears the pull, so the next gesture must again start at the top.
				mStartY = -1;
				break;
			}
		}
		// UP, CANCEL and any MOVE that did not open the header still reach the list.
		return super.onTouchEvent(event);
	}

	private int headerHeight() {
		return mHeaderContainer.getLayoutParams().height;
	}

	private boolean atTop() {
		// The first item must be the first visible one and must not be scrolled above the edge. An
		// empty list counts as being at the top.
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
	}

	/**
	 * The listener runs at once; whoever handles it calls completeRefreshing when done.
	 */
	private void startRefreshing() {
		mRefreshing = true;
		// Runs after mRefreshing is set, so the arrow rotation and text are left alone and the
		// loading text set below stays.
		setHeaderHeight(mHeaderHeight);
		mArrow.setVisibility(View.INVISIBLE);
		mProgress.setVisibility(View.VISIBLE);
		mText.setText("加载中...");
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void setHeaderHeight(int height) {
		// Heights 0 and 1 hide the inner header, so nothing of a collapsed row shows.
		mHeaderView.setVisibility(height <= 1 ? View.GONE : View.VISIBLE);
		// Builds new params each call; AbsListView.LayoutParams is used because the container is a
		// list row.
		mHeaderContainer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		// Past full height the arrow points up: releasing now refreshes.
		if (!mRefreshing) {
			// Example: with a natural height of 93, a header of 93 keeps the down prompt and a
			// header of 94 flips the arrow 180 degrees.
			boolean past = height > mHeaderHeight;
			mArrow.setRotation(past ? 180 : 0);
			mText.setText(past ? "松开即可刷新..." : "下拉可以刷新...");
		}
	}
}
