/*
 * Stand-in for the Facebook SDK (sign-in and sharing service, not rebuilt): the screen that logins
 * and dialogs start for result. It only shows what it was asked (its extras); the answer comes
 * from whoever sets its result (in tests, the test itself).
 */
package com.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class FacebookActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringBuilder text = new StringBuilder("Facebook stand-in");
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				text.append('\n').append(key).append(": ").append(extras.get(key));
			}
		}
		TextView view = new TextView(this);
		view.setText(text);
		setContentView(view);
	}
}
