package com.pritalio.ads.call;

import android.app.Activity;
import android.content.Context;

import com.pritalio.core.db.EfunDatabase;
import com.pritalio.core.http.EfunHttpUtil;
import com.pritalio.core.res.EfunResConfiguration;
import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.permission.MachineIdUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Reports the game's start to the game server (ads_s2s.shtml), off the UI thread: type "install"
 * until the server has taken one, "open" afterwards.
 */
public class PritalioAdsPlatform {

	public static void initPritalioAdsS2S(Activity activity) {
		final Context context = activity.getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean installed = EfunDatabase.getSimpleBoolean(context, "Efun.db", "EFUN_ADS_INSTALLED");
				// The id is saved only after the phone-state answer; until then the fallback id
				// that a refusal would save.
				String deviceId = EfunDatabase.getSimpleString(context, "Efun.db", "EFUN_DEVICE_IMEI");
				if (deviceId.length() == 0)
					deviceId = MachineIdUtil.getInstance().getIMEIGranted();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("gameCode", EfunResConfiguration.getGameCode(context)));
				params.add(new BasicNameValuePair("deviceId", deviceId));
				params.add(new BasicNameValuePair("type", installed ? "open" : "install"));
				String url = EfunResourceUtil.findStringByName(context, "efunGamePreferredDomainUrl") + "ads_s2s.shtml";
				String result = EfunHttpUtil.efunExecutePostRequest(url, params);
				PritalioLogUtil.logD("ads s2s: " + result);
				try {
					if (!installed && "1000".equals(new JSONObject(result).optString("code")))
						EfunDatabase.saveSimpleInfo(context, "Efun.db", "EFUN_ADS_INSTALLED", true);
				} catch (Exception e) {
					PritalioLogUtil.logE(e);
				}
			}
		}).start();
	}
}
