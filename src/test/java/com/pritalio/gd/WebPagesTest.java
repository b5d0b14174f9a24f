/*
 * Checks that UnityPlayerActivity.openWebView maps page "1" to the pritalioOpenUrl_funs string and
 * page "4" to pritalioOpenUrl_service.
 */
package com.pritalio.gd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pritalio.TestSupport;
import com.pritalio.gp_test.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** openWebView opens the set pages by ACTION_VIEW. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	@Test
	public void openWebViewOpensTheSetPages() {
		UnityPlayerActivity activity = TestSupport.startGame().get();

		assertOpens(activity, "1", R.string.pritalioOpenUrl_funs);
		assertOpens(activity, "4", R.string.pritalioOpenUrl_service);
	}

	private void assertOpens(UnityPlayerActivity activity, String page, int url) {
		activity.openWebView(page);
		// Idling the main looper runs anything openWebView queued there, so the started intent
		// exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(activity.getString(url), started.getDataString());
	}
}
