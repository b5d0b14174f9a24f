/*
 * Tests drive UnityPlayerActivity.creatFloatView against the shared test GameServer and inspect
 * the windows added to the application window manager. They check the floating button, its menu,
 * the hide, show and close paths, the shake that restores the button, and teardown. Windows are
 * found by type through the Robolectric window-manager shadow, and taps are sent as a down and up
 * pair. Each test starts a fresh game after clearing the window managers' static instances.
 */
package com.pritalio.gd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.pritalio.TestSupport;
import com.pritalio.entrance.PritalioPlatformFloatViewManager;
import com.pritalio.fw.view.DrawerView;
import com.pritalio.fw.view.PritalioFloatingBtn;
import com.pritalio.fw.view.PritalioFloatingMenu;
import com.pritalio.fw.window.FBFloatingWindowManager;
import com.pritalio.fw.window.FloatingWindowManager;
import com.pritalio.gp_test.sdk.R;
import com.pritalio.tc.ui.GameServerAnnounceWebsit;
import com.pritalio.tc.ui.SocialNetwork;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.gameserver.FloatApi;
import standin.gameserver.GameServer;

/** The floating button and its menu, from creatFloatView. */
@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {
	/**
	 * The fields are joined by '&'; the assertions below tie s1 to the server code, r1 to the role
	 * id and u1 to the user id.
	 */
	private static final String INFO = "s1&r1&10&u1&name";
	private UnityPlayerActivity activity;

	@Before
	public void setUp() throws Exception {
		// the window managers are singletons that keep their button: start without them
		for (Class<?> c : new Class<?>[] { FloatingWindowManager.class, FBFloatingWindowManager.class }) {
			Field wm = c.getDeclaredField("wm");
			wm.setAccessible(true);
			wm.set(null, null);
		}
		activity = TestSupport.startGame().get();
	}

	@Test
	public void tapOpensMenuWhoseAnnounceAndShareOpenTheirPages() {
		activity.creatFloatView(INFO);
		// Facebook is not enabled: its bubble comes first, the button after the server's answers
		TestSupport.waitFor(() -> windows(PritalioFloatingBtn.class).size() == 2);
		tap(windows(PritalioFloatingBtn.class).get(1));

		PritalioFloatingMenu menu = (PritalioFloatingMenu) windows(DrawerView.class).get(0).getChildAt(0);
		// Only children 0, 2 and 4 are clicked in these tests, the three items the comment names;
		// the other two children sit between them.
		assertEquals(5, menu.getChildCount()); // announce | share | close
		menu.getChildAt(0).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameServerAnnounceWebsit.class.getName(), started.getComponent().getClassName());
		// The announce URL is the server's address with serverCode taken from INFO, passed in the
		// loadURL extra that GameServerAnnounceWebsit loads.
		assertEquals("http://localhost:18765/announce?serverCode=s1", started.getStringExtra("loadURL"));
		// Choosing an item closes the menu window.
		assertEquals(0, windows(DrawerView.class).size());

		tap(windows(PritalioFloatingBtn.class).get(1));
		((PritalioFloatingMenu) windows(DrawerView.class).get(0).getChildAt(0)).getChildAt(2).performClick();
		started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SocialNetwork.class.getName(), started.getComponent().getClassName());
		assertEquals("u1", started.getStringExtra("userId"));
		// Opening share also reports to da_loginRespond.shtml in the background, so the test waits
		// for that request before reading its roleId.
		TestSupport.waitFor(() -> TestSupport.server().last("da_loginRespond.shtml") != null);
		assertEquals("r1", TestSupport.server().last("da_loginRespond.shtml").form.get("roleId"));
	}

	@Test
	public void emptyStatusAnswerGivesTimeOutToast() {
		GameServer server = TestSupport.server();
		// An empty body from fw_getBtnStatus is what the client treats as a timeout, as the toast
		// asserted below shows.
		server.register("fw_getBtnStatus.shtml", form -> "");
		try {
			activity.creatFloatView(INFO);
			TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		} finally {
			// The server is shared across tests, so its normal handlers are reinstalled even if
			// the wait fails.
			FloatApi.install(server);
		}
		assertEquals(activity.getString(R.string.notify_internet_time_out), ShadowToast.getTextOfLatestToast());
		// Only the Facebook bubble is shown; without a status answer the game's button is never
		// added.
		assertEquals(1, windows(PritalioFloatingBtn.class).size());
	}

	@Test
	public void hideShowAndCloseThenShake() {
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The sensor is added before the float view is created so that the later shake event has
		// listeners to reach.
		shadowOf(sensors).addSensor(accelerometer);
		activity.creatFloatView(INFO);
		TestSupport.waitFor(() -> windows(PritalioFloatingBtn.class).size() == 2);
		PritalioFloatingBtn button = windows(PritalioFloatingBtn.class).get(1);
		// Hiding keeps the window and only sets the button to GONE, so the same reference is
		// checked again after showing.
		activity.hideFloatView();
		assertEquals(View.GONE, button.getVisibility());
		activity.creatFloatView(INFO); // the second call only shows it
		assertEquals(View.VISIBLE, button.getVisibility());

		tap(button);
		PritalioFloatingMenu menu = (PritalioFloatingMenu) windows(DrawerView.class).get(0).getChildAt(0);
		menu.getChildAt(4).performClick(); // close: the button goes, the hint comes
		assertEquals(View.GONE, button.getVisibility());
		// The single RelativeLayout window is the hint shown after close.
		assertEquals(1, windows(RelativeLayout.class).size());
		FloatingWindowManager.getInstance().windowManagerDisable(); // a second close keeps one hint
		assertEquals(1, windows(RelativeLayout.class).size());
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { 0, 30, 0 }).build());
		assertEquals(View.VISIBLE, button.getVisibility());
		assertEquals(0, windows(RelativeLayout.class).size());
	}

	@Test
	public void destroyingTheFloatViewRemovesTheOpenMenu() {
		activity.creatFloatView(INFO);
		TestSupport.waitFor(() -> windows(PritalioFloatingBtn.class).size() == 2);
		tap(windows(PritalioFloatingBtn.class).get(1));
		assertEquals(1, windows(DrawerView.class).size());

		// Destroying removes the open menu as well as both button windows.
		PritalioPlatformFloatViewManager.getInstance().pritalioDestroyFloatView(activity);
		assertEquals(0, windows(DrawerView.class).size());
		assertEquals(0, windows(PritalioFloatingBtn.class).size());
	}

	/**
	 * Views come from the shadow of the application-context window manager in the order they were
	 * added, filtered and cast to the requested type.
	 */
	private <T extends View> List<T> windows(Class<T> type) {
		WindowManager manager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		List<T> found = new ArrayList<T>();
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews())
			if (type.isInstance(view))
				found.add(type.cast(view));
		return found;
	}

	/**
	 * Down and up at the same point (5, 5) and the same time 0, so the button sees a tap and not a
	 * drag.
	 */
	private static void tap(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
	}
}
