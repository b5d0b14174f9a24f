/*
 * Callback that receives the LoginParameters at the end of each login process.
 */
package com.pritalio.platform.login.comm.callback;

import com.pritalio.platform.login.comm.bean.LoginParameters;

public interface OnPritalioLoginListener {
	void onFinishLoginProcess(LoginParameters params);
}
