package com.pritalio.gd;

import static org.robolectric.Shadows.shadowOf;


import com.pritalio.TestSupport;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

/**
 * The example: plays the Unity engine's part under Robolectric. Starts the game-server stand-in,
 * creates UnityPlayerActivity through onCreate/onStart/onResume, calls the Unity-facing methods
 * named in the system property "calls" ("name arg|name arg", e.g. "login|openWebView 1"), and
 * lets each run; UnitySendMessage prints what Unity receives. The player allows the phone-state
 * and overlay permissions. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

	@Test
	public void play() throws Exception {
		ShadowSettings.setCanDrawOverlays(true);
		ActivityController<UnityPlayerActivity> controller = TestSupport.startGame();
		UnityPlayerActivity activity = controller.get();
		for (String call : System.getProperty("calls", "").split("\\|")) {
			if (call.trim().isEmpty())
				continue;
			String[] parts = call.trim().split(" ", 2);
			System.out.println("Unity calls " + parts[0] + (parts.length > 1 ? "(\"" + parts[1] + "\")" : "()"));
			Method method = find(parts[0], parts.length - 1);
			if (parts.length > 1)
				method.invoke(activity, parts[1]);
			else
				method.invoke(activity);
			long end = System.currentTimeMillis() + 3000;
			TestSupport.waitFor(() -> System.currentTimeMillis() > end);
			System.out.println("started: " + shadowOf(activity).peekNextStartedActivity());
		}
		controller.pause().stop().destroy();
	}

	private static Method find(String name, int argCount) throws NoSuchMethodException {
		for (Method m : UnityPlayerActivity.class.getMethods())
			if (m.getName().equals(name) && m.getParameterCount() == argCount)
				return m;
		throw new NoSuchMethodException(name + " with " + argCount + " argument(s)");
	}
}
