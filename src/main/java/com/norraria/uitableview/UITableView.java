/*
 * Extends ListView with an optional pull-to-refresh header and grouped or plain table styling.
 * While the first row is at the top, dispatchTouchEvent and onTouchEvent turn vertical drags into
 * header heights through setHeaderHeight, which also flips the arrow and prompt when the height
 * crosses the full header height. On release, mHandler animates the header either to its full
 * height for a refresh or back to zero, and completeRefreshing collapses it once the owner's
 * refresh is done. setAdapter and setListViewStyle link a UITableViewAdapter to this view and tell
 * it which style to draw.
 */
package com.norraria.uitableview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norraria.R;

public class UITableView extends ListView {	
	// 刷新视图
	private View mHeaderContainer = null;
	private View mHeaderView = null;
	private ImageView mArrow = null;	
	private ProgressBar mProgress = null;	
	private TextView mText = null;
	/**
	 * mY is the finger Y from which the drag distance is measured, while mHistoricalY is the
	 * previous move's Y and only tells the drag direction.
	 */
	private float mY = 0;
	private float mHistoricalY = 0;
	/**
	 * Top of the first child at the last move seen by onTouchEvent, which runs inside
	 * super.dispatchTouchEvent. A negative value tells the next move that the list was still
	 * scrolled.
	 */
	private int mHistoricalTop = 0;
	/**
	 * Header height when the finger went down, so a new drag continues from a partly open header
	 * instead of from zero.
	 */
	private int mInitialHeight = 0;
	/**
	 * Set once a shrinking move has been turned into a DOWN, and cleared on UP, so that rewrite
	 * happens once per gesture.
	 */
	private boolean mFlag = false;
	private boolean mArrowUp = false;
	private boolean mIsRefreshing = false;
	private boolean mRefreshable = false;
	private int mHeaderHeight = 0;
	private OnRefreshListener mListener = null;
	private static final int REFRESH = 0;
	private static final int NORMAL = 1;
	private static final int HEADER_HEIGHT_DP = 62;
	
	public enum ListViewStyle {
		UITableViewStylePlain, UITableViewStyleGrouped
	}

	/**
	 * Interface definition for a callback to be notified when a refresh is
	 * invoked.
	 */
	public interface OnRefreshListener {
		/**
		 * Called when a refresh is invoked.
		 */
		void onRefresh();
	}
	
	/**
	 * Set the listener that will be notified when a refresh is invoked.
	 * 
	 * @param l
	 *            The refresh listener.
	 */
	public void setOnRefreshListener(OnRefreshListener l) {
		mListener = l;
	}
	/**
	 * Notify the completion of a refresh.
	 */
	public void completeRefreshing() {
		// The message is only queued, so when this runs on the list's own thread mIsRefreshing is
		// already false as the collapse starts. The first height below full then turns the arrow
		// and prompt back in setHeaderHeight.
		mProgress.setVisibility(View.INVISIBLE);
		mArrow.setVisibility(View.VISIBLE);
		mHandler.sendMessage(mHandler.obtainMessage(NORMAL, mHeaderHeight, 0));
		mIsRefreshing = false;
		invalidateViews();
	}
	/**
	 * {@inheritDoc}
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (!mRefreshable) {
			return super.onTouchEvent(event);
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mHandler.removeMessages(REFRESH);
			mHandler.removeMessages(NORMAL);
			mY = event.getY();
			mHistoricalY = event.getY();
			if (mHeaderContainer.getLayoutParams() != null) {
				mInitialHeight = mHeaderContainer.getLayoutParams().height;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!mIsRefreshing) {
				// The drag height is half the finger distance plus the starting height. At density
				// 2 the full header is 124 px, and a 300 px pull from a closed header gives 150,
				// past 124, so release starts refreshing and animates down to 124.
				if (mArrowUp) {
					startRefreshing(); 
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH, (int)(event.getY() - mY) / 2 + mInitialHeight, 0));
				} else if (getChildAt(0).getTop() == 0) {
					mHandler.sendMessage(mHandler.obtainMessage(NORMAL, (int)(event.getY() - mY) / 2 + mInitialHeight, 0));
				}
			} else {
				// During a refresh, release animates the header down toward its full height. A
				// header left shorter than that is not changed, because the handler stops at once.
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH, (int)(event.getY() - mY) / 2 + mInitialHeight, 0));
			}
			mFlag = false;
			break;
		case MotionEvent.ACTION_MOVE:
			mHistoricalTop = getChildAt(0).getTop();
			break;
		}
		
		return super.onTouchEvent(event);
	}
	/**
	 * {@inheritDoc}
	 */
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (!mRefreshable) {
			return super.dispatchTouchEvent(event);
		}
		
		if (event.getAction() == MotionEvent.ACTION_MOVE && getFirstVisiblePosition() == 0) {
			float direction = event.getY() - mHistoricalY; // 手指移动方向	
			if (direction > 0) {  // 下拉
				if (getChildAt(0).getTop() == 0) {
					// The list was scrolled and has just reached its top, so the drag origin
					// restarts at this finger position and the header grows from zero distance
					// instead of jumping.
					if (mHistoricalTop < 0) {
						mY = event.getY();
						mHistoricalTop = 0;
					}
					setHeaderHeight((int)(event.getY() - mY) / 2 + mInitialHeight);
					event.setAction(MotionEvent.ACTION_CANCEL);
					mFlag = false;
				}
			} else if (direction < 0) { // 上拉
				if (getChildAt(0).getTop() == 0) {
					setHeaderHeight((int)(event.getY() - mY) / 2 + mInitialHeight);
					// Once the header has shrunk back, the move is turned into a single fresh DOWN
					// so the ListView scrolls rows normally. mFlag makes sure this happens only
					// once per gesture.
					// A list with no rows holds only the header.
					if (getChildCount() > 1 && getChildAt(1).getTop() == 1 && !mFlag) {
						event.setAction(MotionEvent.ACTION_DOWN);
						mFlag = true;
					}
				}
			}	
			mHistoricalY = event.getY();
		}		
		return super.dispatchTouchEvent(event);
	}
		
	private Handler mHandler = new Handler() {
		
		// Each message sets the header to arg1 and queues the next step, closing a tenth of the
		// gap to the target, or one pixel once the gap is under ten, until arg1 drops below the
		// target. Example: 150 toward 124 steps by 2 at first, then by 1, reaches 124, and 123
		// ends the run.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int height = 0;
			
			switch (msg.what) {
			case REFRESH:
				height = mHeaderHeight;
				break;
			case NORMAL:
				height = 0;
				break;
			default:
				break;
			}
			
			if (msg.arg1 < height) {
				return; 
			}
			
			setHeaderHeight(msg.arg1);
			int interval = (msg.arg1 - height) / 10;
			if (interval == 0) {
				mHandler.sendMessage(mHandler.obtainMessage(msg.what, msg.arg1 - 1, 0));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(msg.what, msg.arg1 - interval, 0));
			}
		}
		
	};
	
	public UITableView(Context context) {
		super(context);
		initialize();
	}
	
	public UITableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}
	
	public UITableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}
	
	/**
	 * mRefreshable is still false here, so the header is attached only by setRefreshable(true).
	 * The header starts collapsed at zero height.
	 */
	private void initialize() {		
		// 刷新主容器
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHeaderContainer = inflater.inflate(R.layout.refreshable_list_header, null);
		// 刷新
		mHeaderView = mHeaderContainer.findViewById(R.id.refreshable_list_header);
		// 箭头
		mArrow = (ImageView)mHeaderContainer.findViewById(R.id.refreshable_list_arrow);
		// 进度条
		mProgress = (ProgressBar)mHeaderContainer.findViewById(R.id.refreshable_list_progress);
		// 提示
		mText = (TextView)mHeaderContainer.findViewById(R.id.refreshable_list_text);
		if (mRefreshable) {
			addHeaderView(mHeaderContainer);
		}
		mHeaderHeight = (int)(HEADER_HEIGHT_DP * getContext().getResources().getDisplayMetrics().density);
		setHeaderHeight(0);	
		setFastScrollEnabled(true);
	}
	/**
	 * The container takes the given height while the inner view's top margin is height minus the
	 * full height, so the content slides down from above and sits in place at full height. Heights
	 * of 0 or 1 hide it.
	 */
	private void setHeaderHeight(int height) {
		if (height <= 1) {
			mHeaderView.setVisibility(View.GONE);
		} else {
			mHeaderView.setVisibility(View.VISIBLE);
		}
		AbsListView.LayoutParams p = (AbsListView.LayoutParams)mHeaderContainer.getLayoutParams();
		if (p == null) {
			p = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,	ViewGroup.LayoutParams.WRAP_CONTENT);
		}		
		p.height = height;
		mHeaderContainer.setLayoutParams(p);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mHeaderView.getLayoutParams();
		if (params == null) {
			params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}		
		params.topMargin = -mHeaderHeight + height;
		mHeaderView.setLayoutParams(params);
		
		// The arrow and prompt change only when the height crosses the full height outside a
		// refresh, and mArrowUp carries the current side between calls.
		if (!mIsRefreshing) {
			if (height > mHeaderHeight && !mArrowUp) {
				mArrow.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate));
				mText.setText("松开即可刷新...");
				rotateArrow();
				mArrowUp = true;
			} else if (height < mHeaderHeight && mArrowUp) {
				mArrow.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate));
				mText.setText("下拉可以刷新...");
				rotateArrow();
				mArrowUp = false;
			}
		}
	}
	
	/**
	 * Draws the current arrow turned 180 degrees into a new bitmap of its intrinsic size and sets
	 * that as the image. The flip therefore stays after the rotate animation ends, and each call
	 * reverses the previous one.
	 */
	private void rotateArrow() {
		Drawable d = mArrow.getDrawable();
		Bitmap bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.save();
		canvas.rotate(180, canvas.getWidth() / 2f, canvas.getHeight() / 2f);
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		d.draw(canvas);
		canvas.restore();
		mArrow.setImageBitmap(bitmap);
	}
	
	/**
	 * Shows the progress bar in place of the arrow and calls onRefresh. The header stays open
	 * until completeRefreshing is called.
	 */
	private void startRefreshing() {
		mArrow.setVisibility(View.INVISIBLE);
		mProgress.setVisibility(View.VISIBLE);	
		mText.setText("加载中...");
		mIsRefreshing = true;
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	/**
     * Set whether the refresh feature is enabled. 
     *   
     * @param refreshable
     */
	public void setRefreshable(boolean refreshable) {
		if (!refreshable) {
			if (getHeaderViewsCount() > 0) {
				removeHeaderView(mHeaderContainer);
			} 
		} else {
			if (getHeaderViewsCount() <= 0) {
				addHeaderView(mHeaderContainer);
			}
		}
		mRefreshable = refreshable;
	}
	
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && getSelectedItemPosition() == getCount() - 1) {
            setSelection(0);
            return true;
        }
        
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && getSelectedItemPosition() == 0) {
            setSelection(getCount() - 1);
            return true;
        }
        
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }	
			
	@Override
	public void setSelector(Drawable sel) {
		if (sel == null) {
			super.setSelector(new ColorDrawable(Color.TRANSPARENT));
		} else
			super.setSelector(sel);
	}
	
	public void setAdapter(ListAdapter adapter) {
		
		// Grouped style requires a UITableViewAdapter. A null adapter is ignored and leaves the
		// previous adapter in place.
		if (ListViewStyle.UITableViewStyleGrouped == listViewStyle
				&& !(adapter instanceof UITableViewAdapter)) {
			throw new ClassCastException(
					"group listview's adapter class is not SectionListAdapter");
		}
		if (adapter != null) {
			((UITableViewAdapter) adapter).setUITableView(this);
			this.adapter = adapter;
			// Cells get their backgrounds from the adapter, so the list's own selector and divider
			// are made transparent.
			this.setSelector(null);
			this.setDivider(new ColorDrawable(Color.TRANSPARENT));//colorDivider
			((UITableViewAdapter) this.adapter)
					.setIsGroupedType(ListViewStyle.UITableViewStyleGrouped == listViewStyle);
			super.setAdapter(adapter);
		}
	}

	/**
	 * Returns the adapter as it was given, whereas ListView's own getter returns a header-wrapping
	 * adapter once the refresh header is added.
	 */
	public ListAdapter getAdapter() {
		return adapter;
	}

	private ListAdapter adapter = null;

	ListViewStyle listViewStyle = ListViewStyle.UITableViewStylePlain;

	public void setListViewStyle(ListViewStyle style) {
		listViewStyle = style;
		if (ListViewStyle.UITableViewStyleGrouped == listViewStyle
				&& adapter != null
				&& !(adapter instanceof UITableViewAdapter)) {
			throw new ClassCastException(
					"group listview's adapter class is not SectionListAdapter");
		}
		if (adapter != null) {
			((UITableViewAdapter) adapter).setUITableView(this);
			this.setSelector(null);	
			this.setDivider(new ColorDrawable(Color.TRANSPARENT));//colorDivider
			((UITableViewAdapter) adapter)
					.setIsGroupedType(ListViewStyle.UITableViewStyleGrouped == listViewStyle);
		}
	}
}
