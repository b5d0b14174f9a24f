/*
 * Drives a game's social sharing and invites through the Facebook SDK and LineUtil, and posts or
 * reads scores through the Graph API. share, fbInvite and lineInvite all go through
 * getShareInviteContext, which asks the backend for content with PritalioGetInviteContentCmd and,
 * when the reply code is "1000", opens the dialog for that type; a finished dialog is then
 * reported back with PritalioShareInviteDoneCmd. One CallbackManager on the singleton serves every
 * login and dialog, so the host activity must forward its onActivityResult calls here for any
 * callback to run. Values needed by the completion reports are kept in fields between request and
 * result, so a newer call overwrites what an earlier unfinished one stored.
 */
package com.pritalio.socialnetwork;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pritalio.core.res.EfunResConfiguration;
import com.pritalio.core.task.EfunCommandCallBack;
import com.pritalio.core.task.EfunCommandExecute;
import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.socialnetwork.bean.SNWActivityType;
import com.pritalio.socialnetwork.execute.PritalioGetInviteContentCmd;
import com.pritalio.socialnetwork.execute.PritalioShareInviteDoneCmd;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialNetworkUtil {

    /**
     * Created by getInstance on its first call and then reused, so every caller shares the same
     * fields and CallbackManager.
     */
    private static SocialNetworkUtil instance;

    /**
     * Every login, share and game request dialog registers its callback on this one manager;
     * results only reach those callbacks through onActivityResult.
     */
    private CallbackManager callbackManager;

    /**
     * Set by doLineInvite and read by lineInviteDone, because the LineUtil result arrives later in
     * onActivityResult without these values.
     */
    private Activity activity;
    private String userId;
    /**
     * Set on each getShareInviteContext call and read by shareDone, inviteDone and lineInviteDone,
     * which take them from here rather than as arguments.
     */
    private String roleId;
    private String serverCode;
    private String activityCode;
    private String inviteCode;

    /**
     * Lazily creates the single instance on the first call and returns that same instance on every
     * later call.
     */
    public static SocialNetworkUtil getInstance() {
        if (null == instance) {
            instance = new SocialNetworkUtil();
        }
        return instance;
    }

    private SocialNetworkUtil() {
        // Created once here, so callbacks registered by different methods all live in the same
        // manager.
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * Builds an icon URL by inserting the game code from EfunResConfiguration into a fixed path.
     */
    private String genPictureUrl(Context context) {
        String gameCode = EfunResConfiguration.getGameCode(context);
        return "http://www.gamesite.example/" + gameCode + "/images/appIcon.png";
    }

    /**
     * Opens the Facebook game request dialog through doMessage; its outcome is only logged.
     */
    public void message(Activity activity) {
        doMessage(activity, "hahaha");
    }

    /**
     * Logs out first so the following login asks again for publish permission; the score is posted
     * only inside the login success callback, and nothing is sent on cancel or error.
     */
    public void setScore(final Activity activity, final int score) {
        LoginManager.getInstance().logOut();
        PritalioLogUtil.logD("FB logOut onSuccess");

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        PritalioLogUtil.logD("FB login onSuccess");
                        AccessToken accessToken = loginResult.getAccessToken();


                        JSONObject param = new JSONObject();
                        // JSONObject.put declares JSONException; if it is thrown, no request is
                        // built and the error is only logged.
                        try {
                            param.put("score", score);

                            // POSTs the score to the scores edge of the logged-in user's id taken
                            // from the access token; the response is only logged.
                            GraphRequest request = GraphRequest.newPostRequest(
                                    accessToken,
                                    accessToken.getUserId() + "/scores",
                                    param,
                                    new GraphRequest.Callback() {
                                        public void onCompleted(GraphResponse response) {
                                            PritalioLogUtil.logD("reqScores response = " + response.toString());
                                        }
                                    });
                            // Runs the request off the calling thread, so onCompleted fires after
                            // this method has returned.
                            GraphRequest.executeBatchAsync(request);
                        } catch (JSONException e) {
                            PritalioLogUtil.logE(e);
                        }
                    }

                    @Override
                    public void onCancel() {
                        PritalioLogUtil.logD("FB login CANCEL");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        PritalioLogUtil.logE(exception);
                    }
                });


        List<String> permissionsList = new ArrayList<>();
        permissionsList.add("publish_actions");
        LoginManager.getInstance().logInWithPublishPermissions(activity, permissionsList);
    }


    /**
     * Same logout-then-login sequence as setScore, but with read permissions; on login success it
     * GETs the scores path and only logs the response.
     */
    public void reqScores(final Activity activity) {

        LoginManager.getInstance().logOut();
        PritalioLogUtil.logD("FB logOut onSuccess");

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        PritalioLogUtil.logD("FB login onSuccess");
                        AccessToken accessToken = loginResult.getAccessToken();

                        GraphRequest request = GraphRequest.newGraphPathRequest(
                                accessToken,
                                "FACEBOOK_APP_ID" + "/scores",
                                new GraphRequest.Callback() {

                                    public void onCompleted(GraphResponse response) {
                                        PritalioLogUtil.logD("reqScores response = " + response.toString());
                                    }

                                });
                        GraphRequest.executeBatchAsync(request);
                    }

                    @Override
                    public void onCancel() {
                        PritalioLogUtil.logD("FB login CANCEL");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        PritalioLogUtil.logE(exception);
                    }
                });


        List<String> permissionsList = new ArrayList<>();
        permissionsList.add("public_profile");
        permissionsList.add("user_friends");
        LoginManager.getInstance().logInWithReadPermissions(activity, permissionsList);
    }


    /**
     * share, fbInvite and lineInvite differ only in the SNWActivityType they pass on, which
     * selects the dialog opened and the type reported when it completes.
     */
    public void share(Activity activity,
                      String userId,
                      String roleId,
                      String serverCode,
                      String appName,
                      String activityCode) {
        getShareInviteContext(activity, userId, roleId, serverCode, appName, activityCode, SNWActivityType.fb_share);
    }

    public void fbInvite(Activity activity,
                         String userId,
                         String roleId,
                         String serverCode,
                         String appName,
                         String activityCode) {
        getShareInviteContext(activity, userId, roleId, serverCode, appName, activityCode, SNWActivityType.fb_invite);
    }

    public void lineInvite(Activity activity,
                         String userId,
                         String roleId,
                         String serverCode,
                         String appName,
                         String activityCode) {
        getShareInviteContext(activity, userId, roleId, serverCode, appName, activityCode, SNWActivityType.line_invite);
    }

    public void getShareInviteContext(final Activity activity,
                                      final String userId,
                                      String roleId,
                                      String serverCode,
                                      final String appName,
                                      final String activityCode,
                                      final SNWActivityType type) {
        // Kept in fields because the completion reports run later from dialog callbacks and read
        // roleId and serverCode from here.
        this.roleId = roleId;
        this.serverCode = serverCode;

        PritalioGetInviteContentCmd cmd = new PritalioGetInviteContentCmd(
                activity,
                userId, roleId, serverCode,
                activityCode, type);

        cmd.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    JSONObject json = new JSONObject(command.getResponse());

                    // A reply without a code defaults to "0000", which fails the check below, so
                    // no dialog opens; any code other than "1000" also ends silently.
                    String code = json.optString("code", "0000");
                    if (code.equals("1000")) {
                        // success
                        String description = json.optString("content", "");
                        String link = json.optString("url", "");
                        String inviteCode = json.optString("inviteCode", "");
                        // Only the two Facebook paths read imgUrl; the LineUtil path sends text
                        // alone.
                        if (type == SNWActivityType.fb_share) {
                            String imageUrl = json.optString("imgUrl", "");
                            doShare(activity, appName, description, link, imageUrl, userId, activityCode, inviteCode);
                        } else if (type == SNWActivityType.fb_invite) {
                            String imageUrl = json.optString("imgUrl", "");
                            doInvite(activity, appName, description, link, imageUrl, userId, activityCode, inviteCode);
                        } else if (type == SNWActivityType.line_invite) {
                            doLineInvite(activity, description, link, userId, activityCode, inviteCode);
                        }
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON lands here, is logged, and no dialog opens.
                    PritalioLogUtil.logE(e);
                }
            }
        });

        // Runs the command asynchronously; the callback above fires when the backend reply
        // arrives.
        EfunCommandExecute.getInstance().asynExecute(activity, cmd);
    }

    /**
     * Builds the same ShareDialog link content as doShare; only the log texts and the completion
     * report, inviteDone instead of shareDone, differ.
     */
    private void doInvite(final Activity activity,
                          String appName,
                          String description,
                          String link,
                          String imageUrl,
                          final String userId,
                          final String activityCode,
                          final String inviteCode) {
        ShareDialog shareDialog = new ShareDialog(activity);

        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                PritalioLogUtil.logD("SocialNetworkUtil invite onSuccess(), result.PostId = " + result.getPostId());
                // Only a successful share reports back; cancel and error just log, so the backend
                // hears nothing about them.
                inviteDone(activity, userId, activityCode, inviteCode);
            }

            @Override
            public void onCancel() {
                PritalioLogUtil.logD("SocialNetworkUtil invite onCancel()");
            }

            @Override
            public void onError(FacebookException error) {
                PritalioLogUtil.logE("SocialNetworkUtil invite onError()");
                PritalioLogUtil.logE(error);
            }
        });

        // When the device cannot show a link share, no dialog appears and none of the callbacks
        // above run.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setContentTitle(appName)
                .setContentDescription(description)
                .setContentUrl(Uri.parse(link))
                .setImageUrl(Uri.parse(imageUrl))
                .build();

            shareDialog.show(linkContent);
        }
    }

    private void doLineInvite(final Activity activity,
                              String description,
                              String link,
                              final String userId,
                              final String activityCode,
                              final String inviteCode) {
        // Stored because lineInviteDone is called from onActivityResult, which receives none of
        // these values; a later call replaces them.
        this.activity = activity;
        this.userId = userId;
        this.activityCode = activityCode;
        this.inviteCode = inviteCode;
        LineUtil lineUtil = new LineUtil();
        // The text is the description, a space, then the link; for example "Join me" and "abc"
        // give "Join me abc".
        lineUtil.sendTextHandler(activity, description + " " + link);
    }

    /**
     * Registers its callback before showing, so the result forwarded through onActivityResult
     * finds it.
     */
    private void doShare(final Activity activity,
                         String appName,
                         String description,
                         String link,
                         String imageUrl,
                         final String userId,
                         final String activityCode,
                         final String inviteCode) {
        ShareDialog shareDialog = new ShareDialog(activity);


        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                PritalioLogUtil.logD("SocialNetworkUtil share onSuccess(), result.PostId = " + result.getPostId());
                // Reports the share with the activity code and invite code captured from the
                // backend reply, plus roleId and serverCode from the fields.
                shareDone(activity, userId, activityCode, inviteCode);
            }

            @Override
            public void onCancel() {
                PritalioLogUtil.logD("SocialNetworkUtil share onCancel()");
            }

            @Override
            public void onError(FacebookException error) {
                PritalioLogUtil.logE("SocialNetworkUtil share onError()");
                PritalioLogUtil.logE(error);
            }
        });

        // As in doInvite, nothing is shown and nothing is reported when link sharing is
        // unavailable.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(appName)
                    .setContentDescription(description)
                    .setContentUrl(Uri.parse(link))
                    .setImageUrl(Uri.parse(imageUrl))
                    .build();

            shareDialog.show(linkContent);
        }

    }


    /**
     * Shows a game request with a fixed message, recipient and object id; success, cancel and
     * error are all only logged.
     */
    private void doMessage(Activity activity, String text) {

        GameRequestDialog requestDialog = new GameRequestDialog(activity);

        requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
                    public void onSuccess(GameRequestDialog.Result result) {
                        PritalioLogUtil.logD("SocialNetworkUtil GameRequestDialog onSuccess");
                    }

                    public void onCancel() {
                        PritalioLogUtil.logD("SocialNetworkUtil GameRequestDialog onCancel");
                    }

                    public void onError(FacebookException error) {
                        PritalioLogUtil.logD("SocialNetworkUtil GameRequestDialog onError");
                    }

                }
        );

        GameRequestContent content = new GameRequestContent.Builder()
                .setMessage("Come play this level with me  hhhhhhhh")
                .setTo("FACEBOOK_USER_ID")
                .setActionType(GameRequestContent.ActionType.SEND)
                .setObjectId("FACEBOOK_OBJECT_ID")
                .build();


        requestDialog.show(content);

    }

    /**
     * Reports a completed share; roleId and serverCode come from the latest getShareInviteContext
     * call, so a newer request started before this runs changes what is sent.
     */
    private void shareDone(Activity activity,
                           String userId,
                           final String activityCode,
                           final String inviteCode) {
        PritalioShareInviteDoneCmd cmd = new PritalioShareInviteDoneCmd(
                activity,
                userId, roleId, serverCode,
                activityCode, inviteCode, SNWActivityType.fb_share);

        // The empty callback means the backend reply is neither checked nor retried.
        cmd.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {

            }
        });

        EfunCommandExecute.getInstance().asynExecute(activity, cmd);
    }

    /**
     * Same report as shareDone but tagged fb_invite; called only from doInvite's success callback.
     */
    private void inviteDone(Activity activity,
                            String userId,
                            final String activityCode,
                            final String inviteCode) {
        PritalioShareInviteDoneCmd cmd = new PritalioShareInviteDoneCmd(
                activity,
                userId, roleId, serverCode,
                activityCode, inviteCode, SNWActivityType.fb_invite);

        cmd.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {

            }
        });

        EfunCommandExecute.getInstance().asynExecute(activity, cmd);
    }

    /**
     * Same report tagged line_invite; every argument comes from fields saved by doLineInvite,
     * since only onActivityResult calls it.
     */
    private void lineInviteDone(Activity activity,
                            String userId,
                            final String activityCode,
                            final String inviteCode) {
        PritalioShareInviteDoneCmd cmd = new PritalioShareInviteDoneCmd(
                activity,
                userId, roleId, serverCode,
                activityCode, inviteCode, SNWActivityType.line_invite);

        cmd.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {

            }
        });

        EfunCommandExecute.getInstance().asynExecute(activity, cmd);
    }

    /**
     * The host activity must forward each result here. A LineUtil request code goes straight to
     * lineInviteDone whatever resultCode or data hold; every other code is logged and then handed
     * to the shared CallbackManager.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PritalioLogUtil.logD("SocialNetworkUtil onActivityResult(" + requestCode + ", " + resultCode + ")");

        if (requestCode == LineUtil.IntenReqCode) {
            PritalioLogUtil.logD("SocialNetworkUtil onActivityResult(data = " + data + ")");
            // Uses the fields stored by the most recent doLineInvite call; if none was made, they
            // are still unset.
            lineInviteDone(activity, userId, activityCode, inviteCode);
        } else {
            // a cancelled dialog may return no intent or no extras
            if (data != null && data.getExtras() != null) {
                // Nested Bundles are expanded one level for logging. Other values are logged with
                // their class name, a null value as "null".
                for (String key : data.getExtras().keySet()) {
                    Object value = data.getExtras().get(key);
                    String valueClassName = value == null ? "null" : value.getClass().getSimpleName();
                    // Matching is on the simple class name; values inside the nested Bundle are
                    // logged through string conversion and not expanded further.
                    if (valueClassName.equals("Bundle")) {
                        for (String key1 : ((Bundle) value).keySet()) {
                            Object value1 = ((Bundle) value).get(key1);
                            PritalioLogUtil.logD("SocialNetworkUtil onActivityResult(" + key + ":value[" + valueClassName + "->" + key1 + ":" + value1 + "]");
                        }
                    } else {
                        PritalioLogUtil.logD("SocialNetworkUtil onActivityResult(" + key + ":value[" + valueClassName + "," + value + "]");
                    }
                }
            }

            // Reached for every non-LineUtil code, even when data is null; this call is what
            // dispatches results to the login, share and game request callbacks.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
