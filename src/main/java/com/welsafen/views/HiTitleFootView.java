/*
 * Shows and hides a set of overlay bars (a header, a footer with two extra footer views, and two
 * side views) using slide animations, then hides them again on a timer. Callers register each view
 * once through the setters. Only the content view is wired back: it receives this layout as its
 * touch listener. Window visibility and single-finger presses on the content post messages to an
 * inner handler. That handler alone runs the animations and flips the shared shown flag. Each show
 * cancels any pending hide and schedules a new one.
 */
package com.welsafen.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.welsafen.ititv.R;

import java.lang.ref.WeakReference;

/**
 * 头和尾 自动隐藏
 *
 */
public class HiTitleFootView extends RelativeLayout implements View.OnTouchListener {

	private static final String TAG = "HiTitleFootView";
	/**
	 * Views are held weakly, so this layout does not keep them alive; a reference whose view has
	 * been collected is skipped by the animation code.
	 */
	private WeakReference<View> mContentViewRef = null;
	private WeakReference<View> mHeaderRef = null;
	private WeakReference<View> mFooterRef = null;	
	private WeakReference<View> mFooterFavoriteRef = null;
	private WeakReference<View> mFooterCommentRef = null;
	private WeakReference<View> mMiddleLeftCommentRef = null;
	private WeakReference<View> mMiddleRightFavoriteRef = null;
	/**
	 * True while the bars count as on screen; onTouch reads it to choose hide or show, and only
	 * the handler's show and hide methods write it.
	 */
	private boolean mIsShown = false; 
	
	/**
	 * Created with the no-argument Handler constructor, so it uses the looper of the thread that
	 * builds the view, where the animations then start.
	 */
	private Handler mFooterAndHeaderAnimationHandler = new FooterAndHeaderAnimationHandler();

	public HiTitleFootView(Context context) {
		super(context);		
	}

	public HiTitleFootView(Context context, AttributeSet attrs) {
		super(context, attrs);		
	}

	public HiTitleFootView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);		
	}

	/**
	 * Like every setter here, only the first non-null view is kept; later calls, and calls with
	 * null, leave the stored reference unchanged.
	 */
	public void setHeaderView(View header) {
		if (mHeaderRef == null && header != null) {
			mHeaderRef = new WeakReference<View>(header);
		}
	}

	public void setContentView(View content) {
		if (mContentViewRef == null && content != null) {
			mContentViewRef = new WeakReference<View>(content);
			// This registration is the only path by which taps on the content reach onTouch.
			content.setOnTouchListener(this);
		}
	}

	public void setFootFavorite(View favorite) {
		if (mFooterFavoriteRef == null && favorite != null) {
			mFooterFavoriteRef = new WeakReference<View>(favorite);
		}
	}

	public void setFootComment(View comment) {
		if (mFooterCommentRef == null && comment != null) {
			mFooterCommentRef = new WeakReference<View>(comment);
		}
	}

	public void setFooterView(View footer) {
		if (mFooterRef == null && footer != null) {			
			mFooterRef = new WeakReference<View>(footer);			
		}
	}

	public void setMiddleLeftCommentView(View left) {
		if (mMiddleLeftCommentRef == null && left != null) {
			mMiddleLeftCommentRef = new WeakReference<View>(left);
		}
	}

	public void setMiddleRightFavorite(View right) {
		if (mMiddleRightFavoriteRef == null && right != null) {
			mMiddleRightFavoriteRef = new WeakReference<View>(right);
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Each time the window becomes visible the bars are shown and the auto-hide countdown
		// restarts; other visibility values post nothing.
		if (visibility == View.VISIBLE) {
			mFooterAndHeaderAnimationHandler
					.sendEmptyMessage(FooterAndHeaderAnimationHandler.START_SHOW_ANI);
		}
	};

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// A single-pointer press toggles the bars: a tap at 0 s shows them, and a second tap
			// at 2 s hides them before the 4 s auto-hide fires.
			if (ev.getPointerCount() == 1) {
				if (mIsShown) {
					mFooterAndHeaderAnimationHandler
							.sendEmptyMessage(FooterAndHeaderAnimationHandler.START_HIDE_ANI);
				} else {
					mFooterAndHeaderAnimationHandler
							.sendEmptyMessage(FooterAndHeaderAnimationHandler.START_SHOW_ANI);					
				}
			}
			break;
		}
		// Returns false so the touch is not consumed and the content view still handles it.
		return false;
	}

	private class FooterAndHeaderAnimationHandler extends Handler {

		private static final int START_HIDE_ANI = 100;
		private static final int START_SHOW_ANI = 101;
		
		/**
		 * Milliseconds: 4 * 1000 = 4000, so the bars hide four seconds after the latest show.
		 */
		private static final long AUTO_HIDE_DELAY = 4 * 1000;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_HIDE_ANI:
				hideHeaderAndFooterBar();
				break;
			case START_SHOW_ANI:
				// Dropping pending hides restarts the countdown, so a show at 3 s hides at 7 s
				// rather than 4 s. A hide left pending after a manual hide does nothing, since
				// hide checks the flag.
				removeMessages(START_HIDE_ANI);
				showHeaderAndFooterBar();
				sendEmptyMessageDelayed(START_HIDE_ANI, AUTO_HIDE_DELAY);
				break;
			}
		}

		private void hideHeaderAndFooterBar() {
			// The flag guard stops a repeated or delayed hide from replaying the slide-out on bars
			// already hidden.
			if (mIsShown) {

				Animation slideoutup = AnimationUtils.loadAnimation(
						getContext(), R.anim.slide_out_up);
				// Fill-after holds each view at the animation's end position, so hidden bars stay
				// off screen until the next show.
				slideoutup.setFillAfter(true);
				
				Animation slideoutdown = AnimationUtils.loadAnimation(
						getContext(), R.anim.slide_out_down);
				slideoutdown.setFillAfter(true);
				
				Animation leftOut = AnimationUtils.loadAnimation(getContext(),
						R.anim.slide_left_in);
				leftOut.setFillAfter(true);
				
				Animation rightOut = AnimationUtils.loadAnimation(getContext(),
						R.anim.slide_right_in);
				rightOut.setFillAfter(true);
				
				if (mHeaderRef != null) {
					View v = mHeaderRef.get();					
					if (v != null) {
						v.startAnimation(slideoutup);
					} 
				}

				if (mFooterRef != null) {
					View v = mFooterRef.get();
					if (v != null) {
						v.startAnimation(slideoutdown);
					} 
				}
				
				if (mFooterFavoriteRef != null) {
					View v = mFooterFavoriteRef.get();
					if (v != null) {
						v.startAnimation(slideoutdown);
					} 
				}
				
				if (mFooterCommentRef != null) {
					View v = mFooterCommentRef.get();
					if (v != null) {
						v.startAnimation(slideoutdown);
					}
				}
				
				if (mMiddleLeftCommentRef != null) {
					View v = mMiddleLeftCommentRef.get();
					if (v != null) {
						v.startAnimation(leftOut);
					} 
				}
				
				if (mMiddleRightFavoriteRef != null) {
					View v = mMiddleRightFavoriteRef.get();
					if (v != null) {
						v.startAnimation(rightOut);
					} 
				} 

				mIsShown = false;
			}
		}

		private void showHeaderAndFooterBar() {
			if (!mIsShown) {
				// The show animations keep the default fill, so each view ends at its laid-out
				// position when the slide-in finishes.
				Animation slideindown = AnimationUtils.loadAnimation(
						getContext(), R.anim.slide_in_down);
				Animation slideinup = AnimationUtils.loadAnimation(
						getContext(), R.anim.slide_in_up);
				
				Animation leftEnter = AnimationUtils.loadAnimation(
						getContext(), R.anim.slide_left_out);		
				Animation rightEnter = AnimationUtils.loadAnimation(
						getContext(), R.anim.slide_right_out);
				
				if (mHeaderRef != null) {
					View v = mHeaderRef.get();
					if (v != null) {
						v.startAnimation(slideindown);
					} 
				}

				if (mFooterRef != null) {
					View v = mFooterRef.get();
					if (v != null) {
						v.startAnimation(slideinup);
					} 
				}
				
				if (mFooterFavoriteRef != null) {
					View v = mFooterFavoriteRef.get();
					if (v != null) {
						v.startAnimation(slideinup);
					} 
				}
				
				if (mFooterCommentRef != null) {
					View v = mFooterCommentRef.get();
					if (v != null) {
						v.startAnimation(slideinup);
					} 
				}
				
				if (mMiddleLeftCommentRef != null) {
					View v = mMiddleLeftCommentRef.get();
					if (v != null) {
						v.startAnimation(leftEnter);
					} 
				}
				
				if (mMiddleRightFavoriteRef != null) {
					View v = mMiddleRightFavoriteRef.get();
					if (v != null) {
						v.startAnimation(rightEnter);
					} 
				} 
				
				mIsShown = true;
			}
		}

	}

}
