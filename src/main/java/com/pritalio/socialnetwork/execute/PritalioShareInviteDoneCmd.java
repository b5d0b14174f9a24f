/*
 * Command that reports a finished share or invite: the constructor fills every request field, and
 * execute posts them through SNWShareInviteDoneImpl, keeping the JSON answer for getResponse.
 */
package com.pritalio.socialnetwork.execute;

import android.content.Context;

import com.pritalio.socialnetwork.bean.SNWActivityType;
import com.pritalio.socialnetwork.dao.Impl.SNWShareInviteDoneImpl;

public class PritalioShareInviteDoneCmd extends SNWBaseCmd {

	private static final long serialVersionUID = 1L;

	private String mResponse;

	public PritalioShareInviteDoneCmd(Context context, String userId, String roleId, String serverCode,
			String activityCode, String inviteCode, SNWActivityType type) {
		super(context, new SNWShareInviteDoneImpl());
		this.reqParameters.setUserId(userId);
		this.reqParameters.setRoleId(roleId);
		this.reqParameters.setServerCode(serverCode);
		this.reqParameters.setActivityCode(activityCode);
		this.reqParameters.setInviteCode(inviteCode);
		this.reqParameters.setActivityType(type);
	}

	@Override
	public String getResponse() {
		// Null until execute has completed.
		return mResponse;
	}

	@Override
	public void execute() throws Exception {
		// Must come first so the dao reads this command's context and fields.
		super.execute();

		mResponse = this.dao.shareInviteDone();
	}
}
