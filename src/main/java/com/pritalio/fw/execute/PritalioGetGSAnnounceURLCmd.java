/*
 * Fetches one game server's announce page URL as a command. The constructor keeps the application
 * context and server code. execute posts gameCode and serverCode to fw_getGSAnnounceURL.shtml,
 * first at the preferred domain and then at the spare one. getResponse returns the raw reply for
 * the callback, and FWGetGSAnnounceURLResParams can parse it.
 */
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
 * Asks the game server for the announce page URL of one game server. The response is the
 * server's JSON, or "" when neither address answered.
 */
public class PritalioGetGSAnnounceURLCmd extends EfunCommand {

	private static final long serialVersionUID = 8009722938467025961L;
	/**
	 * Transient because a Context cannot be serialized; a deserialized command has null here.
	 */
	private transient Context context;
	private String serverCode;
	private String mResponse;

	public PritalioGetGSAnnounceURLCmd(Context context, String serverCode) {
		this.context = context.getApplicationContext();
		this.serverCode = serverCode;
	}

	@Override
	public void execute() throws Exception {
		String url = "fw_getGSAnnounceURL.shtml";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("gameCode", EfunResConfiguration.getGameCode(context)));
		params.add(new BasicNameValuePair("serverCode", serverCode));
		mResponse = EfunHttpUtil.efunExecutePostRequest(context, url, params);
	}

	@Override
	public String getResponse() {
		// null until execute has run.
		return mResponse;
	}
}
