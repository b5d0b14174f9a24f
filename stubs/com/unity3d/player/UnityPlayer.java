/*
 * Stand-in for the Unity engine's UnityPlayer (the engine is not part of this project).
 * It keeps the activity Unity runs in and prints each message that the game would receive.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static Activity currentActivity;

	/**
	 * What Unity's GameObject "obj" would receive in its method "method". Printed and logged under
	 * the tag "Unity" as obj.method(message).
	 */
	public static void UnitySendMessage(String obj, String method, String message) {
		String line = obj + "." + method + "(" + message + ")";
		System.out.println("UnitySendMessage " + line);
		Log.i("Unity", line);
	}
}
