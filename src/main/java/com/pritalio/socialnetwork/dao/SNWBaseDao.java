package com.pritalio.socialnetwork.dao;

import android.content.Context;

import com.pritalio.core.exception.EfunException;
import com.pritalio.core.http.EfunHttpUtil;
import com.pritalio.socialnetwork.bean.SNWReqParams;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * One share/invite request to the game server. The command hands over its context and parameters
 * before calling the request method its DAO overrides; the others answer null here.
 */
public abstract class SNWBaseDao {

	protected SNWReqParams parameters;
	private Context context;

	public void setParameters(SNWReqParams parameters) {
		this.parameters = parameters;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Posts to the path at the preferred domain and, when that gives no answer, at the spare one.
	 */
	protected String doRequest(String path, List<NameValuePair> params) {
		return EfunHttpUtil.efunExecutePostRequest(context, path, params);
	}

	public String getInviteContent() throws EfunException {
		return null;
	}

	public String getFbLineInvite() throws EfunException {
		return null;
	}

	public String shareInviteDone() throws EfunException {
		return null;
	}
}
