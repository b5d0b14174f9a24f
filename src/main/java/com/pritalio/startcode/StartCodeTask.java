/*
 * Posts the game code to game_startCheck.shtml as a background command and reacts in its callback:
 * done() on success, otherwise an alert with the server's message or a timeout text.
 */
package com.pritalio.startcode;

import android.app.Activity;
import android.app.AlertDialog;

import com.pritalio.core.res.EfunResConfiguration;
import com.pritalio.core.task.EfunCommandCallBack;
import com.pritalio.core.task.EfunCommandExecute;
import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.tc.control.PritalioGameServerCmd;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the game server whether the game may start. The listener hears done() only when the server
 * answers "1000"; otherwise the server's message is shown and nothing more happens.
 */
public class StartCodeTask {

	public interface CheckListener {
		void done();
	}

	/**
	 * Lazily created singleton that holds no state, so each check call stands alone.
	 */
	private static StartCodeTask instance;

	public static StartCodeTask getInstance() {
		if (instance == null) {
			instance = new StartCodeTask();
		}
		return instance;
	}

	public void check(final Activity activity, final CheckListener listener) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("gameCode", EfunResConfiguration.getGameCode(activity)));
		// The command keeps the application context and turns a missing answer into "{}".
		PritalioGameServerCmd cmd = new PritalioGameServerCmd(activity, "game_startCheck.shtml", params);
		cmd.setCallback(new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand command) {
				String message = "";
				try {
					JSONObject json = new JSONObject(command.getResponse());
					// For "{}" optString gives "", so a missing answer falls through to the
					// message path.
					if ("1000".equals(json.optString("code"))) {
						listener.done();
						return;
					}
					message = json.optString("message");
				} catch (JSONException e) {
					// Unparsable text leaves message empty, so the timeout text is shown.
					PritalioLogUtil.logE(e);
				}
				// No answer at all: the server could not be reached.
				if (message.length() == 0) {
					message = EfunResourceUtil.findStringByName(activity, "notify_internet_time_out");
				}
				// The button has no listener: it only closes the dialog, and listener is not
				// called.
				new AlertDialog.Builder(activity)
						.setMessage(message)
						.setPositiveButton("確定", null)
						.show();
			}
		});
		EfunCommandExecute.getInstance().asynExecute(activity, cmd);
	}
}
