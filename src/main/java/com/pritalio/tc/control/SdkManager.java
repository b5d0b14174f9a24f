package com.pritalio.tc.control;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.pritalio.core.db.EfunDatabase;
import com.pritalio.core.res.EfunResConfiguration;
import com.pritalio.core.task.EfunCommandCallBack;
import com.pritalio.core.task.EfunCommandExecute;
import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.platform.login.comm.bean.LoginParameters;
import com.pritalio.platform.login.comm.callback.OnPritalioLoginListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the login pages' requests. PageContainer creates it from the "sdklistener" meta-data; the
 * end of each login process goes to the listener set by setPritalioLoginListener.
 */
public class SdkManager {

	/** Login with the Facebook id that FacebookActivity returned. */
	public static final int REQUEST_FACEBOOK_LOGIN = 1;
	/** Login with the Google account id. */
	public static final int REQUEST_GOOGLE_LOGIN = 2;
	/** The back key on the login page. */
	public static final int REQUEST_BACK = 10;

	private static OnPritalioLoginListener loginListener;

	public static void setPritalioLoginListener(OnPritalioLoginListener listener) {
		loginListener = listener;
	}

	public static class Request {
		private int requestType;
		private String thirdId;

		public int getRequestType() {
			return requestType;
		}

		public void setRequestType(int requestType) {
			this.requestType = requestType;
		}

		public String getThirdId() {
			return thirdId;
		}

		public void setThirdId(String thirdId) {
			this.thirdId = thirdId;
		}
	}

	/**
	 * The login pages' status; observers hear each change. PageContainer creates one and observes it
	 * but keeps no reference to it, so the newest Response is kept here and SdkManager reports to it.
	 */
	public static class Response extends Observable {
		private static Response current;
		private int status;

		public Response() {
			current = this;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
			setChanged();
			notifyObservers();
		}
	}

	/**
	 * The back key ends the process with code "1101". A login posts the third-party id with the
	 * device id to the login server; its "1000" answer ends the process and closes the container
	 * (status 3 for Facebook, 1 for Google), any other answer shows its message and the page stays.
	 */
	public void sdkRequest(final Context context, final Request request) {
		if (request.getRequestType() == REQUEST_BACK) {
			LoginParameters params = new LoginParameters();
			params.setCode("1101");
			loginListener.onFinishLoginProcess(params);
			return;
		}

		final boolean byFacebook = request.getRequestType() == REQUEST_FACEBOOK_LOGIN;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("gameCode", EfunResConfiguration.getGameCode(context)));
		params.add(new BasicNameValuePair("thirdPlate", byFacebook ? "fb" : "google"));
		params.add(new BasicNameValuePair("thirdPlateId", request.getThirdId()));
		params.add(new BasicNameValuePair("imei", EfunDatabase.getSimpleString(context, "Efun.db", "EFUN_DEVICE_IMEI")));
		if (byFacebook) {
			params.add(new BasicNameValuePair("apps", EfunDatabase.getSimpleString(context, "Efun.db", "EFUN_APP_BUSINESS_IDS")));
		}

		PritalioGameServerCmd cmd = new PritalioGameServerCmd(context, "login_thirdPlatLogin.shtml", params);
		cmd.setCallback(new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand command) {
				String message = "";
				try {
					JSONObject json = new JSONObject(command.getResponse());
					if ("1000".equals(json.optString("code"))) {
						LoginParameters loginParameters = new LoginParameters();
						loginParameters.setCode("1000");
						loginParameters.setUserId(json.getLong("userId"));
						loginParameters.setSign(json.optString("sign"));
						loginParameters.setTimestamp(json.optString("timestamp"));
						loginParameters.setLoginByFB(byFacebook);
						loginListener.onFinishLoginProcess(loginParameters);
						Response.current.setStatus(byFacebook ? 3 : 1);
						return;
					}
					message = json.optString("message");
				} catch (JSONException e) {
					PritalioLogUtil.logE(e);
				}
				if (message.length() == 0) {
					message = EfunResourceUtil.findStringByName(context, "notify_internet_time_out");
				}
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
		EfunCommandExecute.getInstance().asynExecute((Activity) context, cmd);
	}
}
