/*
 * Requests the FB/LINE invite data, sending only userId, and returns the answer as a JSON string.
 */
package com.pritalio.socialnetwork.dao.Impl;

import com.pritalio.core.exception.EfunException;
import com.pritalio.core.tools.EfunJSONUtil;
import com.pritalio.socialnetwork.dao.SNWBaseDao;
import com.pritalio.socialnetwork.util.SNWParamsBuilder;

/**
 * 邀請有獎，取得分享與邀請的獎勵及成功邀請人數
 */
public class SNWFbLineInviteImpl extends SNWBaseDao {

	@Override
	public String getFbLineInvite() throws EfunException {
		// Relies on the command having set parameters and context first.
		return EfunJSONUtil.efunTransformToJSONStr(
				doRequest("invite_getFbLineInvite.shtml", SNWParamsBuilder.buildGetFbLineInvite(parameters)));
	}
}
