package com.pritalio.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for runtime permissions and hands each answer to the listener of its request code. The
 * activities feed it their onRequestPermissionsResult.
 */
public class MPermissionManager {

	public interface PermissionListener {
		void onResult(boolean granted);
	}

	private static MPermissionManager instance;
	private final Map<Integer, PermissionListener> listeners = new HashMap<Integer, PermissionListener>();

	public static MPermissionManager getInstance() {
		if (instance == null)
			instance = new MPermissionManager();
		return instance;
	}

	public void requestPermission(Activity activity, String permission, int requestCode, PermissionListener listener) {
		listeners.put(requestCode, listener);
		ActivityCompat.requestPermissions(activity, new String[] { permission }, requestCode);
	}

	/**
	 * Granted only when every asked permission is granted; an empty answer (the request was
	 * interrupted) counts as a refusal.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		PermissionListener listener = listeners.remove(requestCode);
		if (listener == null)
			return;
		boolean granted = grantResults.length > 0;
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED)
				granted = false;
		}
		listener.onResult(granted);
	}
}
