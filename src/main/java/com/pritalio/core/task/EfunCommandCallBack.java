/*
 * EfunCommandExecute calls this on the UI thread after execute, even a failed one.
 */
package com.pritalio.core.task;

import com.pritalio.core.task.command.abstracts.EfunCommand;

public interface EfunCommandCallBack {
	void cmdCallBack(EfunCommand command);
}
