/*
 * Shows a yes/no prompt about enabling Facebook, with its "do not ask again" checkbox and label
 * hidden, and loads the prompt's picture URL asynchronously from FBSocialConfig. Both buttons set
 * the choice and close the screen. The overridden finish() reports the choice in one of two ways.
 * When launched with the FOR_SETTING extra it stores the choice in SNCoredata; otherwise it hands
 * it to FBSocialNetwork.
 */
package com.pritalio.tc.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.socialnetwork.FBSocialNetwork;
import com.pritalio.socialnetwork.api.FBSocialConfig;
import com.pritalio.socialnetwork.core.SNCoredata;
import com.pritalio.socialnetwork.http.RestGetJson;
import com.pritalio.tc.ui.view.BaCheckBox;
import com.pritalio.tc.ui.view.EnableFacebookView;
import com.loopj.android.image.SmartImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class EnableFacebookActivity extends Activity {

    private SmartImageView image;
    /**
     * Starts false, so leaving by any route other than the yes button, such as the back key, is
     * reported as "no".
     */
    private boolean enableFB;
    private boolean forSetting;
    private BaCheckBox doNotAskAgainCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        forSetting = intent.getBooleanExtra("FOR_SETTING", false);

        EnableFacebookView contentView = new EnableFacebookView(this);
        setContentView(contentView);
        contentView.getYesBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableFB = true;
                finish();
            }
        });
        contentView.getNoBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableFB = false;
                finish();
            }
        });

        doNotAskAgainCheckBox = contentView.getCheckCB();
        // Forced unchecked and hidden, which matches finish() always passing false for "do not ask
        // again".
        doNotAskAgainCheckBox.setChecked(false);
        doNotAskAgainCheckBox.setVisibility(View.GONE);

        contentView.getChTxt().setVisibility(View.GONE);

        image = contentView.getImage();
        FBSocialConfig config = new FBSocialConfig(this, 5);
        config.asyncExecute(new RestGetJson.Listener() {

            @Override
            public void done(JSONObject result) {
                // Only code "1000" loads the picture; a reply without "code" falls back to "9999"
                // and is ignored.
                if (result.optString("code", "9999").equals("1000")) {
                    try {
                        JSONObject dataJObj = result.getJSONObject("data");
                        String imgUrl = dataJObj.optString("imgUrl", "");
                        image.setImageUrl(imgUrl);
                    } catch (JSONException e) {
                        PritalioLogUtil.logE(e);
                    }
                }
            }
        });
    }

    @Override
    public void finish() {
        // Reporting lives in finish() so every way of closing, buttons or back key, delivers a
        // result exactly as it was last set.
        super.finish();
        if (forSetting) {
            SNCoredata.getinstance().setEnableFB(this, enableFB);
            // In settings mode the "do not ask again" flag is always cleared.
            SNCoredata.getinstance().setEnableFBDoNotAskAgain(this, false);
        } else {
            // Both branches pass enableFB as the first argument and false as the third.
            if (enableFB) {
                FBSocialNetwork.getInstance().enableFaceBookUIResult(this, true, false);
            } else {
                FBSocialNetwork.getInstance().enableFaceBookUIResult(this, false, false);
            }
        }

    }
}
