package com.pritalio.fw.execute;

import android.content.Context;

import com.pritalio.core.http.EfunHttpUtil;
import com.pritalio.core.res.EfunResConfiguration;
import com.pritalio.core.task.command.abstracts.EfunCommand;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Asks the game server whether the floating button is shown and which menu items it has. The
 * response is the server's JSON, or "" when neither address answered.
 */
public class PritalioGetFloatBtnStatueCmd extends EfunCommand {

	private static final long serialVersionUID = -5526046212390366498L;
	private transient Context context;
	private String mResponse;

	public PritalioGetFloatBtnStatueCmd(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	public void execute() throws Exception {
		String url = "fw_getBtnStatus.shtml";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("gameCode", EfunResConfiguration.getGameCode(context)));
		mResponse = EfunHttpUtil.efunExecutePostRequest(context, url, params);
	}

	@Override
	public String getResponse() {
		return mResponse;
	}
}
