package com.pritalio.da.api;

import android.content.Context;

import com.pritalio.core.http.EfunHttpUtil;
import com.pritalio.core.res.EfunResConfiguration;
import com.pritalio.core.tools.PritalioLogUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Reports a role's login to the game server. The answer is only logged.
 */
public class PritalioAPILoginRespond {

	private Context context;
	private String serverCode;
	private String uid;
	private String roleId;
	private String roleName;

	public PritalioAPILoginRespond(Context context, String serverCode, String uid, String roleId, String roleName) {
		this.context = context.getApplicationContext();
		this.serverCode = serverCode;
		this.uid = uid;
		this.roleId = roleId;
		this.roleName = roleName;
	}

	/**
	 * Posts the report on its own thread, to the spare address when the preferred one gives no
	 * answer.
	 */
	public void asyncExecute() {
		final String url = "da_loginRespond.shtml";
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("gameCode", EfunResConfiguration.getGameCode(context)));
		params.add(new BasicNameValuePair("serverCode", serverCode));
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("roleId", roleId));
		params.add(new BasicNameValuePair("roleName", roleName));
		new Thread(new Runnable() {
			@Override
			public void run() {
				String response = EfunHttpUtil.efunExecutePostRequest(context, url, params);
				PritalioLogUtil.logD("PritalioAPILoginRespond: " + response);
			}
		}).start();
	}
}
