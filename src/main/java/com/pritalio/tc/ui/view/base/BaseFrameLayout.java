/*
 * Builds, during construction, a vertical root inside the frame that holds the subclass's title
 * bar above an empty vertical container, and exposes the title's back button.
 */
package com.pritalio.tc.ui.view.base;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Full-screen page: the title from getTitleView on top and mContainerLayout, a vertical layout
 * the subclass fills, below it. The fields are set before getTitleView runs; index picks the row
 * of the Constant.ViewSize tables (0 portrait, 1 landscape).
 */
public abstract class BaseFrameLayout extends FrameLayout {
	protected Context mContext;
	protected int mHeight;
	protected boolean isPortrait;
	protected int index;
	protected LinearLayout.LayoutParams params;
	protected LinearLayout mContainerLayout;
	private BaseTitleView titleView;

	public abstract BaseTitleView getTitleView();

	public BaseFrameLayout(Context context) {
		super(context);
		// initBase calls getTitleView from the super constructor, so when getTitleView runs, a
		// subclass's own field initialisers and constructor body have not yet run; only the fields
		// set here are usable.
		initBase(context);
	}

	public BaseFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBase(context);
	}

	private void initBase(Context context) {
		mContext = context;
		// Height and orientation are read once at construction; a later rotation changes neither
		// mHeight nor index.
		mHeight = context.getResources().getDisplayMetrics().heightPixels;
		// Any orientation other than landscape, such as undefined, counts as portrait.
		isPortrait = context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
		index = isPortrait ? 0 : 1;

		LinearLayout rootLayout = new LinearLayout(context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		addView(rootLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		titleView = getTitleView();
		rootLayout.addView(titleView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		mContainerLayout = new LinearLayout(context);
		mContainerLayout.setOrientation(LinearLayout.VERTICAL);
		// MATCH_PARENT height lets the container take the space left below the wrap-content title.
		rootLayout.addView(mContainerLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	public ImageView getBackIV() {
		return titleView.getBackIV();
	}
}
