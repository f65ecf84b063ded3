/*
 * Lays every adapter view out side by side at this view's width and shows one of them by
 * scrolling; the resting scroll is mCurrent times the width. onInterceptTouchEvent takes a
 * sideways move from the children, and onTouchEvent scrolls while dragging and calls snapTo on
 * release. snapTo picks the target position and starts the Scroller; mSettle steps it frame by
 * frame and then calls switched, which updates the indicator and the listener. setAdapter and the
 * adapter observer rebuild all children through resetViews, and setSelection jumps without
 * animation.
 */
package com.welsafen.viewflow;

import android.content.Context;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * Shows one adapter view at a time. The views lie side by side, each as wide as this view, and a
 * horizontal swipe moves to the next or previous one.
 */
public class ViewFlow extends AdapterView<Adapter> {
	/**
	 * A release faster than this (dp per second) counts as a fling, even before half a view.
	 */
	private static final int SNAP_VELOCITY = 600;

	private Adapter mAdapter;
	private int mCurrent = 0;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchSlop;
	/**
	 * SNAP_VELOCITY converted to pixels per second, for example 1200 at density 2.
	 */
	private int mSnapVelocity;
	private float mDownX;
	private float mLastX;
	/**
	 * Set once a touch passes the slop and cleared when the touch ends; while it is set, onLayout
	 * leaves the scroll alone.
	 */
	private boolean mDragging = false;
	/**
	 * True from the end of a swipe until the snap animation has settled and onSwitched is called.
	 */
	private boolean mSettling = false;
	private ViewSwitchListener mViewSwitchListener;
	private CircleFlowIndicator mIndicator;

	/**
	 * Runs once a frame while the snap animation lasts, then reports the settled view.
	 */
	private Runnable mSettle = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), 0);
				// Reposts itself every frame until computeScrollOffset reports the end.
				postOnAnimation(this);
			} else if (mSettling) {
				mSettling = false;
				switched();
			}
		}
	};

	/**
	 * A data set change rebuilds every child from the adapter.
	 */
	private DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			resetViews();
		}

		@Override
		public void onInvalidated() {
			resetViews();
		}
	};

	public ViewFlow(Context context) {
		super(context);
		init();
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mScroller = new Scroller(getContext());
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		mSnapVelocity = (int) (SNAP_VELOCITY * getResources().getDisplayMetrics().density);
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	/**
	 * Builds a child for every adapter position and shows the first one.
	 */
	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			// The old adapter's observer is removed, so that adapter's changes no longer rebuild
			// this view.
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		// Reset before resetViews, which then clamps it to the new count.
		mCurrent = 0;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		resetViews();
	}

	@Override
	public View getSelectedView() {
		// There is one child per adapter position, so the child index is the position.
		return mCurrent < getChildCount() ? getChildAt(mCurrent) : null;
	}

	@Override
	public int getSelectedItemPosition() {
		return mCurrent;
	}

	/**
	 * Jumps to the position without animation and reports it to the listener. A position outside
	 * the adapter is ignored.
	 */
	@Override
	public void setSelection(int position) {
		// After resetViews the child count equals the adapter count.
		if (position < 0 || position >= getChildCount()) {
			return;
		}
		removeCallbacks(mSettle);
		mScroller.forceFinished(true);
		mSettling = false;
		mCurrent = position;
		// Before the first layout the width is 0 and this scrolls to 0; onLayout then moves the
		// scroll to mCurrent.
		scrollTo(mCurrent * getWidth(), 0);
		switched();
	}

	public void setOnViewSwitchListener(ViewSwitchListener l) {
		mViewSwitchListener = l;
	}

	public void setFlowIndicator(CircleFlowIndicator flowIndicator) {
		mIndicator = flowIndicator;
		updateIndicator();
	}

	/**
	 * Public so the activity can pass it on; the next layout puts the shown view back in place at
	 * the new width.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mScroller.forceFinished(true);
		requestLayout();
	}

	private void resetViews() {
		removeAllViewsInLayout();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			// Every position gets a fresh view, since no convertView is passed. addViewInLayout
			// skips the layout request for each child; the requestLayout below makes it once.
			addViewInLayout(mAdapter.getView(i, null, this), i, new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
		}
		// A shorter list keeps the last view shown.
		mCurrent = Math.max(0, Math.min(mCurrent, count - 1));
		updateIndicator();
		requestLayout();
		invalidate();
	}

	private void updateIndicator() {
		if (mIndicator != null) {
			mIndicator.setCount(getChildCount());
			mIndicator.setCurrent(mCurrent);
		}
	}

	private void switched() {
		updateIndicator();
		if (mViewSwitchListener != null) {
			mViewSwitchListener.onSwitched(getSelectedView(), mCurrent);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every child gets exactly this view's size, so each page fills it.
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = right - left;
		for (int i = 0; i < getChildCount(); i++) {
			// Child i spans i*width to (i+1)*width: at width 720, the third child starts at 1440.
			getChildAt(i).layout(i * width, 0, (i + 1) * width, bottom - top);
		}
		// A layout in the middle of a swipe or a snap leaves the scroll where it is.
		if (!mDragging && mScroller.isFinished()) {
			scrollTo(mCurrent * width, 0);
		}
	}

	/**
	 * Takes the touch away from the children once it has moved sideways past the touch slop, so
	 * children may still handle taps.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		trackVelocity(ev);
		// The mask strips the pointer index, so a second finger's down and up fall into neither
		// case.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			startDragIfMoved(ev.getX());
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no children the touch is not consumed, so the parent gets the gesture.
		if (getChildCount() == 0) {
			return false;
		}
		trackVelocity(ev);
		float x = ev.getX();
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			startDragIfMoved(x);
			if (mDragging) {
				int max = (getChildCount() - 1) * getWidth();
				// The scroll moves opposite to the finger: moving 30 pixels left raises scrollX by
				// 30. The result is kept between the first and the last child.
				int scrollX = (int) (getScrollX() + mLastX - x);
				scrollTo(Math.max(0, Math.min(scrollX, max)), 0);
				mLastX = x;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				// An argument of 1000 gives pixels per second, the unit mSnapVelocity uses.
				mVelocityTracker.computeCurrentVelocity(1000);
				snapTo(mVelocityTracker.getXVelocity());
			} else if (getSelectedView() != null) {
				// A tap without a swipe is a click on the shown view.
				performItemClick(getSelectedView(), mCurrent, mAdapter.getItemId(mCurrent));
			}
			endTouch();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				// A cancel snaps with no velocity, so only the half-view rule decides.
				snapTo(0);
			}
			endTouch();
			break;
		}
		return true;
	}

	private void trackVelocity(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
	}

	private void startDragIfMoved(float x) {
		// The slop is measured from the down point, so slow travel in small steps still starts a
		// drag.
		if (!mDragging && Math.abs(x - mDownX) > mTouchSlop) {
			mDragging = true;
			mLastX = x;
			// A new swipe during a snap takes over from it; onSwitched comes once, at the end.
			removeCallbacks(mSettle);
			mScroller.forceFinished(true);
			if (mViewSwitchListener != null) {
				mViewSwitchListener.onSwitching();
			}
		}
	}

	private void endTouch() {
		mDragging = false;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	/**
	 * Moves at most one view: to the neighbour on a fling towards it or past half a view,
	 * otherwise back to the current one.
	 */
	private void snapTo(float velocityX) {
		int width = getWidth();
		// How far the scroll sits past the current view; a positive value means it is dragged
		// towards the next view.
		int offset = getScrollX() - mCurrent * width;
		int next = mCurrent;
		// At width 720 and a threshold of 600: offset 400 with velocity 0 goes next; offset 100
		// with velocity -800 goes next; offset -100 with velocity 800 goes back; offset 100 with
		// velocity 0 stays.
		if (velocityX < -mSnapVelocity || (velocityX <= mSnapVelocity && offset > width / 2)) {
			next++;
		} else if (velocityX > mSnapVelocity || offset < -width / 2) {
			next--;
		}
		// Clamped so a fling past either end keeps the first or last view.
		mCurrent = Math.max(0, Math.min(next, getChildCount() - 1));
		int dx = mCurrent * width - getScrollX();
		// The animation always lasts 300 ms, from the current scroll to the target.
		mScroller.startScroll(getScrollX(), 0, dx, 0, 300);
		// Tells mSettle to report the switch once the scroll ends.
		mSettling = true;
		postOnAnimation(mSettle);
	}

	/**
	 * onSwitching comes when a swipe starts, onSwitched when the view has settled or a selection
	 * was set.
	 */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);

		void onSwitching();
	}
}
