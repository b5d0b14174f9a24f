/*
 * Posts a parameter map to the fixed endpoint "fb_checkActivityisOpen.shtml", first under a
 * preferred base URL and then under a spare base URL, and converts the reply to a JSON string.
 * makeParams turns the map into name-value pairs before any request. A null or empty map returns
 * null without any network call. The spare URL is tried only when the preferred one is unset or
 * its request gives empty content.
 */
package com.pritalio.tc.network.impl;

import com.pritalio.core.http.EfunHttpUtil;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunJSONUtil;
import com.pritalio.tc.network.EfunAnnouncement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EfunAnnouncementImpl implements EfunAnnouncement {

    /* (non-Javadoc)
     * @see com.pritalio.tc.network.EfunAnnouncement#checkAnnouncementIsOpen(java.util.Map, java.lang.String, java.lang.String)
     */
    @Override
    public String checkAnnouncementIsOpen(Map<String, String> params, String preUrl, String spareUrl) {
        String results = null;

        List<NameValuePair> nvps = makeParams(params);

        // makeParams never returns null, so in practice this exits when the map was null or empty,
        // returning the still-null result.
        if (nvps == null || nvps.isEmpty()) {
            return results;
        }

        String content = "";

        if (!StringUtils.isEmpty(preUrl)) {

            if (!preUrl.endsWith("/")) {
                preUrl += "/";
            }

            preUrl += "fb_checkActivityisOpen.shtml";

            PritalioLogUtil.logI("CHECKACTIVITYISOPEN preUrl:  " + preUrl);

            content = EfunHttpUtil.efunExecutePostRequest(preUrl, nvps);

        } else {
            PritalioLogUtil.logE("没有配置首选地址！");
        }

        /*
         * 1、如果首选地址为空，则访问备用地址
         * 2、如果联网异常，也就是返回为空，则访问备用地址
         * */
        if (StringUtils.isEmpty(content)) {

            if (!StringUtils.isEmpty(spareUrl)) {

                if (!spareUrl.endsWith("/")) {
                    spareUrl += "/";
                }

                spareUrl += "fb_checkActivityisOpen.shtml";

                PritalioLogUtil.logI("CHECKACTIVITYISOPEN spaUrl:  " + spareUrl);

                content = EfunHttpUtil.efunExecutePostRequest(spareUrl, nvps);

            } else {
                PritalioLogUtil.logE("没有配置备用地址！");
            }
        }

        // Reached even when neither URL was configured; content is then still the empty string set
        // above.
        results = EfunJSONUtil.efunTransformToJSONStr(content);

        return results;
    }

    /**
     * method to make parameter list 创建参数列表
     */
    private List<NameValuePair> makeParams(Map<String, String> params) {
        // Always returns a new list, empty for a null or empty map, which the caller treats as
        // "send nothing".
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();

        if (params == null || params.isEmpty()) {
            return nvps;
        }

        Set<Map.Entry<String, String>> entrySet = params.entrySet();

        for (Map.Entry<String, String> ent : entrySet) {
            // Pairs follow the map's iteration order, and keys and values are passed through
            // unchanged, including nulls.
            nvps.add(new BasicNameValuePair(ent.getKey(), ent.getValue()));
        }

        return nvps;
    }
}
