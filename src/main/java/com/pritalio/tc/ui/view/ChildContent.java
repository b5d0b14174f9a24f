package com.pritalio.tc.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The container that pages are placed in; its view id is the one fragment transactions name.
 */
public class ChildContent extends FrameLayout {

	public ChildContent(Context context, int id) {
		super(context);
		setId(id);
	}

	public int getLayoutId() {
		return getId();
	}
}
