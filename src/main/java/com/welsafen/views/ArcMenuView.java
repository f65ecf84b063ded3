/*
 * Draws seven category spots on a circle whose centre lies mCenterY below the view's top, and
 * turns them by mAngle as the user drags sideways. setArcMenuView must be called before drawing or
 * touch, since it supplies the wheel geometry. angleOf, itemX and itemY place each spot for both
 * onDraw and typeAt, so the hit test always matches what is drawn. onTouchEvent splits gestures
 * into drags and taps: drags change mAngle and start and stop the optional ControlSoundPool; taps
 * report a type through SelectItemListener.
 */
package com.welsafen.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.welsafen.ititv.R;

/**
 * The home screen's arc of the seven categories: they sit on the top of a wheel, a sideways drag
 * turns the wheel and a tap on a category selects its type.
 */
public class ArcMenuView extends View {
	/**
	 * Art of types 1 to 7 (政务, 产业, 活动, 产品, 特荐, 目的地, 专题), the order of
	 * VideoListHomeActivity.title().
	 */
	private static final int[] ART = { R.drawable.admin_up, R.drawable.industy_up,
			R.drawable.events_up, R.drawable.products_up, R.drawable.recommend_up,
			R.drawable.destination_up, R.drawable.topic_up };
	/**
	 * Same order as ART: index i is type i+1.
	 */
	private static final String[] TITLES = { "政务", "产业", "活动", "产品", "特荐", "目的地", "专题" };
	/**
	 * 30 degrees between neighbouring categories.
	 */
	private static final double STEP = Math.PI / 6;
	/**
	 * The wheel turns until the first or the last category is at the top.
	 */
	private static final double MAX_TURN = 3 * STEP;
	/**
	 * Radius of a category's spot, in dp.
	 */
	private static final int ITEM_RADIUS = 28;

	private Drawable[] mArt = new Drawable[ART.length];
	private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mRadius;
	private int mCenterY;
	private int mItemDistance;
	private float mItemRadius;
	/**
	 * Turn of the wheel in radians, clockwise; 0 puts type 4 at the top.
	 */
	private double mAngle = 0;
	private float mDownX;
	private double mDownAngle;
	private boolean mTurning = false;
	private int mTouchSlop;
	private SelectItemListener mSelectListener;
	private ControlSoundPool mIcsp;

	public ArcMenuView(Context context) {
		super(context);
		init();
	}

	public ArcMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		for (int i = 0; i < ART.length; i++) {
			mArt[i] = getResources().getDrawable(ART[i]);
		}
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	/**
	 * radius is the wheel's rim: a drag of one radius along it turns the wheel one radian. centerY
	 * is the wheel's centre below this view's top (it is centred horizontally), and itemDistance
	 * how far from that centre the categories sit.
	 */
	public void setArcMenuView(Context context, int radius, int centerY, int itemDistance) {
		mRadius = radius;
		mCenterY = centerY;
		mItemDistance = itemDistance;
		mItemRadius = ITEM_RADIUS * context.getResources().getDisplayMetrics().density;
		invalidate();
	}

	public void setSelectListener(SelectItemListener listener) {
		mSelectListener = listener;
	}

	/**
	 * May stay unset; the wheel then turns silently.
	 */
	public void setmIcsp(ControlSoundPool icsp) {
		mIcsp = icsp;
	}

	private double angleOf(int index) {
		// ART.length / 2 is 3, so index 3 sits at mAngle, and each neighbour is 30 degrees further
		// round. At mAngle 0, index 0 is 90 degrees left of the top, level with the centre.
		return mAngle + (index - ART.length / 2) * STEP;
	}

	private float itemX(int index) {
		// Angles are measured clockwise from straight up, and sin gives the sideways offset:
		// itemDistance 200 at 30 degrees puts a spot 100 pixels right of centre.
		return getWidth() / 2f + (float) (mItemDistance * Math.sin(angleOf(index)));
	}

	private float itemY(int index) {
		// cos gives the height above the centre; it is subtracted because screen y grows
		// downwards.
		return mCenterY - (float) (mItemDistance * Math.cos(angleOf(index)));
	}

	/**
	 * The type (1 to 7) of the category whose spot holds the point, 0 if none does.
	 */
	int typeAt(float x, float y) {
		for (int i = 0; i < ART.length; i++) {
			// When spots overlap, the one with the lower type wins.
			if (Math.hypot(x - itemX(i), y - itemY(i)) <= mItemRadius) {
				return i + 1;
			}
		}
		return 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Half the sum of descent and ascent is negative, so subtracting it centres the text
		// vertically on the spot.
		float textOffset = (mTextPaint.descent() + mTextPaint.ascent()) / 2;
		for (int i = 0; i < ART.length; i++) {
			int x = (int) itemX(i);
			int y = (int) itemY(i);
			int r = (int) mItemRadius;
			mArt[i].setBounds(x - r, y - r, x + r, y + r);
			mArt[i].draw(canvas);
			canvas.drawText(TITLES[i], x, y - textOffset, mTextPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = x;
			// The turn is measured from the down, so the angle is the down angle plus the whole
			// travel since then.
			mDownAngle = mAngle;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mTurning && Math.abs(x - mDownX) > mTouchSlop) {
				mTurning = true;
				control(true);
			}
			if (mTurning) {
				// One radius of travel turns the wheel one radian: with radius 300, a 157-pixel
				// drag right adds about 0.52 radians, one step.
				double angle = mDownAngle + (x - mDownX) / mRadius;
				// A drag that would give 2 radians stops at about 1.57, three steps.
				mAngle = Math.max(-MAX_TURN, Math.min(angle, MAX_TURN));
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mTurning) {
				mTurning = false;
				// Ending a drag never selects, even when the finger lifts over a spot.
				control(false);
			} else if (mSelectListener != null) {
				// Only a tap without a drag selects.
				int type = typeAt(x, event.getY());
				if (type != 0) {
					mSelectListener.selectItem(type);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mTurning) {
				mTurning = false;
				// A cancel stops the sound like a lift does, but never selects.
				control(false);
			}
			break;
		}
		return true;
	}

	private void control(boolean isStart) {
		if (mIcsp != null) {
			mIcsp.control(isStart);
		}
	}

	public interface SelectItemListener {
		void selectItem(int type);
	}

	/**
	 * control(true) when the wheel starts turning, control(false) when it stops.
	 */
	public interface ControlSoundPool {
		void control(boolean isStart);
	}
}
