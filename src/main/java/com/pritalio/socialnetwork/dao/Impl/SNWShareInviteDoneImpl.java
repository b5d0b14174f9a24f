/*
 * Posts the full share/invite field set, inviteCode included, to invite_shareInviteDone.shtml and
 * returns the answer as a JSON string.
 */
package com.pritalio.socialnetwork.dao.Impl;

import com.pritalio.core.exception.EfunException;
import com.pritalio.core.tools.EfunJSONUtil;
import com.pritalio.socialnetwork.dao.SNWBaseDao;
import com.pritalio.socialnetwork.util.SNWParamsBuilder;

/**
 * 邀請有獎，回報分享或邀請已完成
 */
public class SNWShareInviteDoneImpl extends SNWBaseDao {

	@Override
	public String shareInviteDone() throws EfunException {
		// Relies on SNWBaseCmd.execute having set context and parameters.
		return EfunJSONUtil.efunTransformToJSONStr(
				doRequest("invite_shareInviteDone.shtml", SNWParamsBuilder.buildShareInviteDone(parameters)));
	}
}
