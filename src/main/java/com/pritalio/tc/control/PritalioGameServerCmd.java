package com.pritalio.tc.control;

import android.content.Context;

import com.pritalio.core.http.EfunHttpUtil;
import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.core.tools.EfunJSONUtil;
import com.pritalio.core.tools.EfunResourceUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;

/**
 * Posts the parameters to one game-server path, at the preferred domain and, when that gives no
 * answer, at the spare domain. The response is the answer as a JSON string ("{}" when none).
 */
public class PritalioGameServerCmd extends EfunCommand {

	private static final long serialVersionUID = 1L;

	private String preferredUrl;
	private String spareUrl;
	private List<NameValuePair> params;
	private String mResponse;

	public PritalioGameServerCmd(Context context, String path, List<NameValuePair> params) {
		preferredUrl = EfunResourceUtil.findStringByName(context, "efunGamePreferredDomainUrl") + path;
		spareUrl = EfunResourceUtil.findStringByName(context, "efunGameSpareDomainUrl") + path;
		this.params = params;
	}

	@Override
	public void execute() throws Exception {
		String content = EfunHttpUtil.efunExecutePostRequest(preferredUrl, params);
		if (StringUtils.isEmpty(content)) {
			content = EfunHttpUtil.efunExecutePostRequest(spareUrl, params);
		}
		mResponse = EfunJSONUtil.efunTransformToJSONStr(content);
	}

	@Override
	public String getResponse() {
		return mResponse;
	}
}
