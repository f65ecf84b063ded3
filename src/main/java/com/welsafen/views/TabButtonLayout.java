/*
 * Tab button that shows a highlight while pressed and keeps it while its tab bar has it selected,
 * switching background, text colour and icon together. Text and icon are optional. The tab bar
 * must be registered before touches arrive, because onTouch asks it whether this button is
 * selected.
 */
package com.welsafen.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norraria.uitabbar.UITabButtonLayout;
import com.welsafen.ititv.R;

public class TabButtonLayout extends RelativeLayout implements View.OnTouchListener, UITabButtonLayout {
	private TabBarLayout tabBar;
	private TextView text = null;
	private ImageView icon = null;
	/**
	 * Shown while highlighted; the unhighlighted states set resource 0, which removes the
	 * background.
	 */
	private int background = R.drawable.bg_tab_button;
	/**
	 * Both colours stay 0 until a text view is registered. Without a highlight colour of its own,
	 * the text keeps its colour while highlighted.
	 */
	private int textColorDefault = 0;	
	private int textColorHighlighted = 0;

	private Drawable iconDrawableDefault = null;
	/**
	 * Both stay null until an icon is registered, and a null drawable is skipped, so the icon is
	 * then left unchanged.
	 */
	private Drawable iconDrawableHighlighted = null;

	public TabButtonLayout(Context context) {
		super(context);
		
	}
	
	public TabButtonLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	public TabButtonLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}
	
	public void registerTabBar(TabBarLayout rb) {
		tabBar = rb;
	}

	public void registerTextView(int index) {
		
		// getChildAt yields null for an out-of-range index, and then nothing is registered; a
		// child that is found must be a TextView.
		View v = getChildAt(index);
		if(v != null){
			text = (TextView)getChildAt(index);
			
			textColorDefault = text.getCurrentTextColor();
			textColorHighlighted = textColorDefault;
		}
		
	}

	public void registerTextView(TextView textv) {
		text = textv;
		
		textColorDefault = text.getCurrentTextColor();
		textColorHighlighted = textColorDefault;
	}

	public void registerTextView(
			TextView textv, int highlightedColor) {
		text = textv;
		// Only the highlight colour is set here; the default colour keeps whatever value it
		// already held.
		textColorHighlighted = highlightedColor;
		
	}

	public void registerIconView(ImageView iconView, int highlightedDrawable) {
		icon = iconView;
		// The icon's current drawable becomes the one restored on release or deselection.
		iconDrawableDefault = iconView.getDrawable();
		iconDrawableHighlighted = getResources().getDrawable(highlightedDrawable);
	}

	private void changeTextColor(int color) {
		if (text != null) {
			text.setTextColor(color);
		}
	}

	private void changeIconDrawable(Drawable drawable) {
		if (icon != null&&drawable!= null) {
			icon.setImageDrawable(drawable);
		}
	}

	public void deSelect() {
		setBackgroundResource(0);
		changeTextColor(textColorDefault);
		changeIconDrawable(iconDrawableDefault);
	}

	public void select() {
		setBackgroundResource(background);
		changeTextColor(textColorHighlighted);
		changeIconDrawable(iconDrawableHighlighted);
	}
	
	private void onTouchChangeBackground(MotionEvent event) {
		int motion = event.getAction();
		if (motion == MotionEvent.ACTION_DOWN) {
			setBackgroundResource(background);
			changeTextColor(textColorHighlighted);
			changeIconDrawable(iconDrawableHighlighted);
		} else if (motion == MotionEvent.ACTION_UP
				|| motion == MotionEvent.ACTION_CANCEL
				|| motion == MotionEvent.ACTION_OUTSIDE) {
			setBackgroundResource(0);
			changeTextColor(textColorDefault);
			changeIconDrawable(iconDrawableDefault);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A selected tab is left alone, so lifting a finger off it keeps its highlight; other tabs
		// show it from down until up, cancel or outside.
		if (!tabBar.isSelected(this)) {
			onTouchChangeBackground(event);
		}
		// Returns false so this listener does not consume the touch.
		return false;
	}
}
