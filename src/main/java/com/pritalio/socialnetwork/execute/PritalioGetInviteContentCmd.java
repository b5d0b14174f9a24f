/*
 * Command that fetches invite content: the constructor fills the request fields, and execute
 * passes them to SNWGetInviteContentImpl and keeps its answer for getResponse.
 */
package com.pritalio.socialnetwork.execute;

import android.content.Context;

import com.pritalio.socialnetwork.bean.SNWActivityType;
import com.pritalio.socialnetwork.dao.Impl.SNWGetInviteContentImpl;

public class PritalioGetInviteContentCmd extends SNWBaseCmd {

	private static final long serialVersionUID = 1L;

	private String mResponse;

	/**
	 * inviteCode is not set here, so it stays null.
	 */
	public PritalioGetInviteContentCmd(Context context, String userId, String roleId, String serverCode,
			String activityCode, SNWActivityType type) {
		super(context, new SNWGetInviteContentImpl());
		this.reqParameters.setUserId(userId);
		this.reqParameters.setRoleId(roleId);
		this.reqParameters.setServerCode(serverCode);
		this.reqParameters.setActivityCode(activityCode);
		this.reqParameters.setActivityType(type);
	}

	@Override
	public String getResponse() {
		// Null until execute has run.
		return mResponse;
	}

	@Override
	public void execute() throws Exception {
		// Must run first: it hands context and reqParameters to the dao, whose request reads them.
		super.execute();

		mResponse = this.dao.getInviteContent();
	}
}
