package com.pritalio.tc.ui.view.base;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.LinearLayout;

/**
 * Base of the full-screen linear panels: the screen height in px, the orientation, and
 * marginSize, the 40-design-pixel gap scaled like the subclasses scale (design height 1920 in
 * portrait, 1080 in landscape).
 */
public class BaseLinearLayout extends LinearLayout {
	protected Context mContext;
	protected int mHeight;
	protected boolean isPortrait;
	protected int marginSize;

	public BaseLinearLayout(Context context) {
		super(context);
		mContext = context;
		mHeight = context.getResources().getDisplayMetrics().heightPixels;
		isPortrait = context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
		marginSize = (int) (40 * mHeight / (isPortrait ? 1920.0F : 1080.0F));
	}
}
