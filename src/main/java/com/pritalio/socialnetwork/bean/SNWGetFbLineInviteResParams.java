/*
 * Parses a JSON response into share and invite prize groups plus an invite data string. The parent
 * receives the raw data first. The fields are filled only when code is "1000", and parse errors
 * are logged instead of thrown, so the getters can return null.
 */
package com.pritalio.socialnetwork.bean;

import com.pritalio.core.tools.PritalioLogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SNWGetFbLineInviteResParams extends SNWResParams
{

    private static final long serialVersionUID = -7078794917017744283L;
    private String code;
    private Prizes fbShare;
    private Prizes invite;
    private String inviteSuccess;
    

    public SNWGetFbLineInviteResParams(String data)
    {
        super(data);
        try
        {
            JSONObject jo = new JSONObject(data);
                    
            code = jo.optString("code");
            // optString returns an empty string for a missing code, so this comparison never meets
            // null. A missing fbSharePrize or invitePrize object throws, and every field after it
            // stays null.
            if(code.equals("1000"))
            {
                fbShare = new Prizes(jo.getJSONObject("fbSharePrize"));
                invite = new Prizes(jo.getJSONObject("invitePrize"));
                inviteSuccess = jo.optString("inviteData", ""); 
            }
    
        }
        catch (JSONException e)
        {
            PritalioLogUtil.logE(e.getMessage());
        }
    }

    public Prizes getFbShare()
    {
        return fbShare;
    }

    public Prizes getInvite()
    {
        return invite;
    }

    public String getInviteSuccess()
    {
        return inviteSuccess;
    }

    /**
     * Null-safe: code stays null when the data is not valid JSON, and that counts as failure.
     */
    public boolean isSuccess()
    {
        return "1000".equals(code);
    }
    public class Prizes
    {
        public List<Prize> prizeList;
        public String activityCode; 
        public Prizes(JSONObject jo) throws JSONException
        {
            
            activityCode = jo.optString("activityCode");
            // A prize object without a prizes array gives an empty list.
            JSONArray jsons = jo.optJSONArray("prizes");
            prizeList = new ArrayList<Prize>();
            // Each entry must be a JSON object for the cast to succeed.
            for(int i=0; jsons != null && i<jsons.length(); i++)
            {
                prizeList.add(new Prize((JSONObject)jsons.get(i)));
            }

        }
    }
    public class Prize
    {
        public String packageId;
        public String packageName;
        public int qty;
        /**
         * Missing fields default to an empty string, and a missing qty defaults to 0.
         */
        public Prize(JSONObject jo)
        {
            packageId = jo.optString("packageId");
            packageName = jo.optString("packageName");
            qty = jo.optInt("qty");
        }
    }

}
