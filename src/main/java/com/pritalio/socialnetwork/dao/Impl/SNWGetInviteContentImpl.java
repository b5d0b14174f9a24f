/*
 * Fetches the invite-reward content. It builds name-value pairs from the inherited parameters,
 * sends them to the "invite_getInviteContent.shtml" endpoint through the inherited doRequest, and
 * turns the reply into a JSON string.
 */
package com.pritalio.socialnetwork.dao.Impl;

import com.pritalio.core.exception.EfunException;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunJSONUtil;
import com.pritalio.socialnetwork.dao.SNWBaseDao;
import com.pritalio.socialnetwork.util.SNWParamsBuilder;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 邀請有獎，取得有獎內容
 */
public class SNWGetInviteContentImpl extends SNWBaseDao{
	
	@Override
	public String getInviteContent() throws EfunException {
		super.getInviteContent();
		String result = null;
		if (parameters != null) {
			PritalioLogUtil.logD(parameters.toString());
			final List<NameValuePair> nameValuePairs = SNWParamsBuilder.buildGetInviteContent(parameters);
			if (nameValuePairs != null) {
				result = EfunJSONUtil.efunTransformToJSONStr(
						doRequest("invite_getInviteContent.shtml", nameValuePairs));
			}
		}
		// Stays null when no parameters are set or when the builder returns no pairs.
		return result;
	}	
}
