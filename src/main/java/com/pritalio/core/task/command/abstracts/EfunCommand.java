package com.pritalio.core.task.command.abstracts;

import com.pritalio.core.task.EfunCommandCallBack;

import java.io.Serializable;

/**
 * One request to run off the UI thread: execute does the work, getResponse gives its result, and
 * the callback hears of it on the UI thread.
 */
public abstract class EfunCommand implements Serializable {

	private static final long serialVersionUID = 1L;

	private transient EfunCommandCallBack callback;

	public abstract void execute() throws Exception;

	public abstract String getResponse();

	public EfunCommandCallBack getCallback() {
		return callback;
	}

	public void setCallback(EfunCommandCallBack callback) {
		this.callback = callback;
	}
}
