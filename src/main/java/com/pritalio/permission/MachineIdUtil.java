package com.pritalio.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.pritalio.core.db.EfunDatabase;
import com.pritalio.core.tools.PritalioLogUtil;

import java.util.UUID;

/**
 * The device id: the phone's IMEI when the phone-state permission is granted, else the Android
 * id, else an id generated once and kept in Efun.db.
 */
public class MachineIdUtil {

	public interface MachineIdListener {
		void getMachineID(String IMEI);
	}

	private static final int REQUEST_READ_PHONE_STATE = 2001;
	private static MachineIdUtil instance;
	private Context context;

	/**
	 * context must be an Activity for the permission to be asked.
	 */
	public static void init(Context context) {
		if (instance == null)
			instance = new MachineIdUtil();
		instance.context = context;
	}

	public static MachineIdUtil getInstance() {
		return instance;
	}

	/**
	 * Without a listener only tells whether the phone-state permission is granted. With one, the
	 * permission is asked when missing, and the listener gets the device id once it is answered:
	 * the IMEI on grant, the fallback id on refusal.
	 */
	public boolean getPermissionToAccessIMEI(final MachineIdListener listener) {
		boolean granted = ContextCompat.checkSelfPermission(context,
				Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
		if (listener == null)
			return granted;
		if (granted) {
			listener.getMachineID(getIMEIGranted());
		} else {
			MPermissionManager.getInstance().requestPermission((Activity) context, Manifest.permission.READ_PHONE_STATE,
					REQUEST_READ_PHONE_STATE, new MPermissionManager.PermissionListener() {
						@Override
						public void onResult(boolean granted) {
							listener.getMachineID(granted ? getIMEIGranted() : getFallbackId());
						}
					});
		}
		return granted;
	}

	/**
	 * The IMEI; the fallback id when the phone gives none or refuses it.
	 */
	@SuppressWarnings("deprecation")
	public String getIMEIGranted() {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} catch (Exception e) {
			PritalioLogUtil.logE(e);
		}
		return TextUtils.isEmpty(imei) ? getFallbackId() : imei;
	}

	private synchronized String getFallbackId() {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (TextUtils.isEmpty(id)) {
			id = EfunDatabase.getSimpleString(context, "Efun.db", "EFUN_DEVICE_UUID");
			if (id.length() == 0) {
				id = UUID.randomUUID().toString();
				EfunDatabase.saveSimpleInfo(context, "Efun.db", "EFUN_DEVICE_UUID", id);
			}
		}
		return id;
	}
}
