/*
 * Base for the social request classes: reads the preferred and spare domain URLs from string
 * resources so that each subclass can append its own endpoint path to both.
 */
package com.pritalio.socialnetwork.api;

import android.content.Context;

import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.socialnetwork.http.RestGetJson;

public class FBSocialAPIBase extends RestGetJson{

	protected String gameURL = null;
	protected String gameSpareURL = null;
	public FBSocialAPIBase(Context context) {
		gameURL = EfunResourceUtil.findStringByName(context, "efunGamePreferredDomainUrl");
		gameSpareURL = EfunResourceUtil.findStringByName(context, "efunGameSpareDomainUrl");
	}
}
