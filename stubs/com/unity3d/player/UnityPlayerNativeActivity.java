/*
 * Stand-in for the Unity engine's host activity. The engine itself is not rebuilt: this activity
 * only registers itself as UnityPlayer.currentActivity, as the engine does when it starts.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerNativeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UnityPlayer.currentActivity = this;
	}
}
