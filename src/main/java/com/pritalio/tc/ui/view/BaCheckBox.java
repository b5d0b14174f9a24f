/*
 * A CheckBox subclass adding nothing beyond the context-only constructor.
 */
package com.pritalio.tc.ui.view;

import android.content.Context;
import android.widget.CheckBox;

public class BaCheckBox extends CheckBox {

	public BaCheckBox(Context context) {
		super(context);
	}
}
