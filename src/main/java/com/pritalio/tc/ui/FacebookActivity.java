/*
 * Logs the user into Facebook with read permissions, stores the access token in SNCoredata, then
 * asks the Graph API for the user's id. In bind mode (the "bind" extra) the id is returned at once
 * with result code 1003. Otherwise the user's ids_for_business are fetched and saved to the local
 * "Efun.db" store, and the id is returned with result code 1002. A progress dialog covers the
 * whole flow. Cancelling or failing the login finishes without setting a result.
 */
package com.pritalio.tc.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.pritalio.core.db.EfunDatabase;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.socialnetwork.core.SNCoredata;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookActivity extends Activity {

    private CallbackManager callbackManager;
    /**
     * Read from the "bind" extra; it decides which result code and which follow-up request the
     * login leads to.
     */
    private boolean isBindCome;
    private ProgressDialog dialog;

    private AccessToken accessToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PritalioLogUtil.logD("FB", "FacebookActivity.onCreate()");
        Intent intent = getIntent();
        isBindCome = intent.getBooleanExtra("bind", false);

        // The SDK is initialised before the CallbackManager and LoginManager calls below use it.
        FacebookSdk.sdkInitialize(getApplicationContext());
        super.onCreate(savedInstanceState);

        callbackManager = CallbackManager.Factory.create();

        // Clears any current session first, so the token comes from the login started below rather
        // than from a cached one.
        LoginManager.getInstance().logOut();

        // Callback registration
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                accessToken = loginResult.getAccessToken();
                // Stored in SNCoredata so other code can reuse the token; also kept in the field
                // for getBusinessIds.
                SNCoredata.getinstance().setAccessToken(accessToken);

                PritalioLogUtil.logD("FB: access token got.");

                // get the user info
                GraphRequest request = GraphRequest.newMeRequest(
                        accessToken,
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                String id = object.optString("id");
                                PritalioLogUtil.logD("FB login complete json = " + object.toString());
                                // Dismissed as soon as user info arrives, whether or not it holds
                                // an id.
                                dialog.dismiss();
                                // With an empty id no result is set and the activity is not
                                // finished from here.
                                if (StringUtils.isNotEmpty(id)) {
                                    Intent it = new Intent();
                                    it.putExtra("data", id);
                                    if (isBindCome) {
                                        setResult(1003, it);
                                        finish();
                                    } else {
                                        getBusinessIds(object.optString("id"));
                                    }

                                }
                            }
                        });
                Bundle parameters = new Bundle();
                // Restricts the /me reply to these three fields; only "id" is read.
                parameters.putString("fields", "id,name,link");
                request.setParameters(parameters);
                request.executeAsync();

            }


            @Override
            public void onCancel() {
                PritalioLogUtil.logD("FB login CANCEL");
                FacebookActivity.this.finish();
            }

            @Override
            public void onError(FacebookException exception) {
                PritalioLogUtil.logE(exception);
                FacebookActivity.this.finish();
            }
        });

        dialog = new ProgressDialog(this);
        dialog.setMessage("頁面切換中...");
        dialog.show();


        List<String> permissionsList = new ArrayList<>();
        permissionsList.add("public_profile");
        permissionsList.add("user_friends");
        // Opens the Facebook login UI; its outcome comes back through onActivityResult into the
        // callback registered above.
        LoginManager.getInstance().logInWithReadPermissions(this, permissionsList);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Without this forwarding the registered FacebookCallback would never be invoked.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dialog.dismiss();
    }

    // Fetches the user's ids_for_business, stores them as "scopeId_appId,..." and returns the user id
    private void getBusinessIds(final String id) {
        Bundle postParams = new Bundle();
        // Asks for up to 1000 entries in one page. Only this page is read; the paging object is
        // logged but not followed.
        postParams.putString("limit", "1000");
        GraphRequest request = new GraphRequest(
                accessToken,
                "/me/ids_for_business",
                postParams,
                HttpMethod.GET);
        request.setCallback(new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                PritalioLogUtil.logD("fb getBusinessIds," + response);
                // Stays empty on an error response or any exception below, and the empty string is
                // then saved as the stored value.
                String apps = "";
                try {
                    if (response.getError() == null) {
                        JSONObject responseJSON = response.getJSONObject();

                        // getJSONObject throws when "paging" is absent, which skips straight to
                        // the catch and leaves apps empty.
                        JSONObject paging = responseJSON.getJSONObject("paging");
                        PritalioLogUtil.logD("fb getBuisses next url:" + paging);


                        JSONArray dataArr = responseJSON.optJSONArray("data");

                        if (dataArr != null && dataArr.length() != 0) {
                            JSONObject entryJSON = null;
                            StringBuilder stringBuilder = new StringBuilder();
                            for (int i = 0; i < dataArr.length(); i++) {
                                entryJSON = dataArr.optJSONObject(i);
                                PritalioLogUtil.logD("fb entryJSON," + entryJSON);

                                String ids = entryJSON.optString("id", "");
                                if (!TextUtils.isEmpty(ids)) {
                                    // An entry is kept only if it has both its own id and a nested
                                    // app id.
                                    String apId = entryJSON.optJSONObject("app") == null ? "" : entryJSON.optJSONObject("app").optString("id", "");
                                    if (!TextUtils.isEmpty(apId)) {
                                        // An entry with id "111" and app id "222" appends
                                        // "111_222,".
                                        stringBuilder.append(ids + "_" + apId + ",");
                                    }
                                }
                            }
                            // Drops the trailing comma, e.g. "111_222,333_444," becomes
                            // "111_222,333_444". If no entry qualified, lastIndexOf gives -1,
                            // substring throws, the catch runs and apps stays "".
                            apps = stringBuilder.substring(0, stringBuilder.lastIndexOf(","));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Saved on every completion, so a failed request overwrites any earlier list with
                // "".
                EfunDatabase.saveSimpleInfo(FacebookActivity.this, "Efun.db", "EFUN_APP_BUSINESS_IDS", apps);
                PritalioLogUtil.logD("getBuisses apps:" + apps);
                dialog.dismiss();
                Intent it = new Intent();
                it.putExtra("data", id);
                // Code 1002 is what PageContainer routes to its LOGIN fragment.
                setResult(1002, it);
                finish();
            }
        });

        request.executeAsync();

    }
}
