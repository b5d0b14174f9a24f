package com.pritalio.tc.ui.view.base;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pritalio.core.tools.EfunResourceUtil;

/**
 * Title bar: the back button at the left, the title image (the drawable named by titleName) in
 * the middle and, when hasSetButton, a set button at the right. Sizes are {width, height} in px.
 */
public abstract class BaseTitleView extends RelativeLayout {
	private ImageView backIV;

	public abstract String titleName();

	public abstract int[] getTitleSize();

	public abstract int[] getBackSize();

	public abstract int[] getSetSize();

	public abstract boolean hasSetButton();

	public BaseTitleView(Context context) {
		super(context);
		int[] size = getBackSize();
		backIV = new ImageView(context);
		LayoutParams lp = new LayoutParams(size[0], size[1]);
		lp.addRule(CENTER_VERTICAL);
		lp.addRule(ALIGN_PARENT_LEFT);
		addView(backIV, lp);

		size = getTitleSize();
		ImageView titleIV = new ImageView(context);
		titleIV.setImageResource(EfunResourceUtil.findDrawableIdByName(context, titleName()));
		lp = new LayoutParams(size[0], size[1]);
		lp.addRule(CENTER_IN_PARENT);
		addView(titleIV, lp);

		if (hasSetButton()) {
			size = getSetSize();
			lp = new LayoutParams(size[0], size[1]);
			lp.addRule(CENTER_VERTICAL);
			lp.addRule(ALIGN_PARENT_RIGHT);
			addView(new ImageView(context), lp);
		}
	}

	public ImageView getBackIV() {
		return backIV;
	}
}
