package com.pritalio.core.task;

import android.app.Activity;

import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.core.tools.PritalioLogUtil;

/**
 * Runs a command on its own thread and hands it to its callback on the UI thread, also when
 * execute failed (the response is then whatever the command holds).
 */
public class EfunCommandExecute {

	private static EfunCommandExecute instance;

	public static synchronized EfunCommandExecute getInstance() {
		if (instance == null)
			instance = new EfunCommandExecute();
		return instance;
	}

	public void asynExecute(final Activity activity, final EfunCommand command) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					command.execute();
				} catch (Exception e) {
					PritalioLogUtil.logE(e);
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (command.getCallback() != null)
							command.getCallback().cmdCallBack(command);
					}
				});
			}
		}).start();
	}
}
