package com.pritalio.tc.control;

import android.content.Context;

import com.pritalio.core.http.EfunHttpUtil;
import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.core.tools.EfunJSONUtil;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Posts the parameters to one game-server path, at the preferred domain and, when that gives no
 * answer, at the spare domain. The response is the answer as a JSON string ("{}" when none).
 */
public class PritalioGameServerCmd extends EfunCommand {

	private static final long serialVersionUID = 1L;

	private transient Context context;
	private String path;
	private List<NameValuePair> params;
	private String mResponse;

	public PritalioGameServerCmd(Context context, String path, List<NameValuePair> params) {
		this.context = context.getApplicationContext();
		this.path = path;
		this.params = params;
	}

	@Override
	public void execute() throws Exception {
		mResponse = EfunJSONUtil.efunTransformToJSONStr(EfunHttpUtil.efunExecutePostRequest(context, path, params));
	}

	@Override
	public String getResponse() {
		return mResponse;
	}
}
