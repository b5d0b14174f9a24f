/*
 * Wraps the Facebook SDK for an Android app: a lazily created singleton holds the current Activity
 * and a CallbackManager that the host activity must feed through onActivityResult. The read login
 * chain logs out, logs in with read permissions, stores the token, fetches the profile and then
 * the friend list, uploads both to the server, and only then tells the two EnableFacebookListener
 * references to enable or disable. Game requests, invites and photo shares each run a login or SDK
 * dialog, then a server call, and report a code string through Listener. Enable and do-not-ask
 * flags kept in SNCoredata decide whether to log in, ask the user or disable at once. init must
 * run before any login, because the logins and the friend upload use the stored activity.
 */
package com.pritalio.socialnetwork;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.fw.window.FBFloatingWindowManager;
import com.pritalio.socialnetwork.api.FBSocialAward;
import com.pritalio.socialnetwork.api.FBSocialFriends;
import com.pritalio.socialnetwork.api.FBSocialWallActionReport;
import com.pritalio.socialnetwork.core.SNCoredata;
import com.pritalio.socialnetwork.fbnet.FBNetDeleteRequest;
import com.pritalio.socialnetwork.fbnet.FBNetGetRequest;
import com.pritalio.socialnetwork.fbnet.FBNetGetRequestList;
import com.pritalio.socialnetwork.http.RestGetJson;
import com.pritalio.tc.ui.EnableFacebookActivity;
import com.pritalio.tc.ui.SocialNetwork;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FBSocialNetwork {
	/**
	 * Receiver of the final outcome of the enable flow; enable is called only after the whole
	 * login, profile, friends and upload chain succeeds.
	 */
	public interface EnableFacebookListener {
		void enable();
		void disable();
	}

	/**
	 * Created on the first getInstance call and never reset here, so the activity, listeners and
	 * callback manager persist between calls.
	 */
	private static FBSocialNetwork instance = null;
	/**
	 * Shared by login callbacks and the share dialog, but replaced by doSend, doInvite and
	 * doAskfor, so onActivityResult only reaches callbacks registered on the most recent manager.
	 */
	private CallbackManager callbackManager;

	/**
	 * Set by init; used as the login host, the upload context and the owner of the confirmation
	 * dialog and toast.
	 */
	private Activity activity;
	/**
	 * Set once through setEnableFacebookListener; every enable or disable notification calls it
	 * right after the UI listener.
	 */
	private EnableFacebookListener enableFacebookListener;
	/**
	 * Replaced on each enableFaceBook call, so only the latest caller's UI listener is notified.
	 */
	private EnableFacebookListener enableFacebookListenerForUI;

	public static FBSocialNetwork getInstance() {
		if (instance == null) {
			instance = new FBSocialNetwork();
		}
		return instance;
	}

	private FBSocialNetwork() {
		callbackManager = CallbackManager.Factory.create();
	}

	/**
	 * Must be called before any login flow, since LoginManager is given this activity; the SDK is
	 * initialised with the application context.
	 */
	public void init(Activity activity) {
		this.activity = activity;
		FacebookSdk.sdkInitialize(activity.getApplicationContext());
	}

	/**
	 * Forward the host activity's onActivityResult here so the SDK can deliver login and dialog
	 * results to the registered FacebookCallbacks.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Chooses a path from the stored flags: loginByFB forces both flags to enabled and skips
	 * login, calling read() with the token already in SNCoredata. Otherwise, enableFB true runs
	 * the full login, while enableFB false with doNotAskAgain false opens EnableFacebookActivity.
	 * For example, enableFB false and doNotAskAgain true disables both listeners at once without
	 * any network call.
	 */
	public void enableFaceBook(Context context, EnableFacebookListener listener, boolean loginByFB) {
		enableFacebookListenerForUI = listener;
		boolean enableFB = SNCoredata.getinstance().getEnableFB(context);
		boolean doNotAskAgain = SNCoredata.getinstance().getEnableFBDoNotAskAgain(context);
		PritalioLogUtil.logD("enableFaceBook, enableFB = " + enableFB);
		PritalioLogUtil.logD("enableFaceBook, doNotAskAgain = " + doNotAskAgain);

		if (loginByFB) {
			SNCoredata.getinstance().setEnableFB(context, true);
			SNCoredata.getinstance().setEnableFBDoNotAskAgain(context, false);
			read();
		} else {
			if (enableFB) {
				enableFaceBookUIResult(context, enableFB, doNotAskAgain);
			} else if (!doNotAskAgain) {
				// No listener is notified on this path; the outcome is left to the started
				// activity.
				Intent intent = new Intent(context, EnableFacebookActivity.class);
				context.startActivity(intent);
			} else {
				enableFacebookListenerForUI.disable();
				enableFacebookListener.disable();
			}
		}
	}

	/**
	 * Persists the two choices first, then on enable runs loginForRead, so the listeners are
	 * enabled only after login, profile, friends and upload all succeed.
	 */
	public void enableFaceBookUIResult(Context context, boolean enableFB, boolean doNotAskAgain) {
		SNCoredata.getinstance().setEnableFB(context, enableFB);
		SNCoredata.getinstance().setEnableFBDoNotAskAgain(context, doNotAskAgain);
		if (enableFB) {
			loginForRead(new InnerListener() {
				@Override
				public void loginDone() {
					enableFacebookListenerForUI.enable();
					enableFacebookListener.enable();
				}

				@Override
				public void fail() {
					enableFacebookListenerForUI.disable();
					enableFacebookListener.disable();
				}

			});
		} else {
			enableFacebookListenerForUI.disable();
			enableFacebookListener.disable();
		}

	}

	/**
	 * Same continuation as after a read login but starting at the profile fetch, relying on an
	 * access token already stored in SNCoredata.
	 */
	private void read() {
		getMeFromFB(new InnerListener() {

			@Override
			public void loginDone() {
				enableFacebookListenerForUI.enable();
				enableFacebookListener.enable();
			}

			@Override
			public void fail() {
				enableFacebookListenerForUI.disable();
				enableFacebookListener.disable();
			}

		});

	}

	/**
	 * Public entry that always uses the fixed message "8888play" for the game request.
	 */
	public void send(final Activity activity, final String objectId, final List<String> idList,
			final Listener listener) {
		Log.v("pritalio", "send idList = " + idList + " objectId = " + objectId);
		send(activity, objectId, idList, "8888play", listener);

	}

	/**
	 * Needs publish permission first; a failed or cancelled login reports "9999" without showing
	 * the request dialog.
	 */
	private void send(final Activity activity, final String objectId, final List<String> idList, final String msg,
			final Listener listener) {
		loginForPublishAction(new InnerListener() {
			@Override
			public void loginDone() {
				doSend(activity, objectId, idList, msg, listener);
			}

			@Override
			public void fail() {
				listener.done("9999");
			}
		});
	}

	/**
	 * After the read login chain succeeds, opens SocialNetwork with user, role, server and app
	 * identifiers from SNCoredata; the listener is only called on failure.
	 */
	public void invite(final Activity activity, final Listener listener) {
		loginForRead(new InnerListener() {
			@Override
			public void loginDone() {
				Intent intent = new Intent(activity, SocialNetwork.class);
				intent.putExtra("userId", SNCoredata.getinstance().getPritalioUserId());
				intent.putExtra("roleId", SNCoredata.getinstance().getRoleId());
				intent.putExtra("serverCode", SNCoredata.getinstance().getServerCode());
				intent.putExtra("appName", SNCoredata.getinstance().getAppName());
				activity.startActivity(intent);
			}

			@Override
			public void fail() {
				listener.done("9999");
			}
		});
	}

	/**
	 * Publish login followed by an ASKFOR request dialog; login failure is ignored and no result
	 * is reported back.
	 */
	private void askfor(Activity activity, String objectId, List<String> idList, String msg) {
		loginForPublishAction(new InnerListener() {
			@Override
			public void loginDone() {
				doAskfor(activity, objectId, idList, msg);
			}

			@Override
			public void fail() {
			}
		});
	}

	/**
	 * Logs out before logging in so the permission request starts from a fresh session. Unlike
	 * loginForRead, success stores no token and goes straight to loginDone.
	 */
	private void loginForPublishAction(final InnerListener listener) {
		PritalioLogUtil.logD("loginForPublishAction");
		LoginManager.getInstance().logOut();
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				PritalioLogUtil.logD("FB login onSuccess");
				listener.loginDone();
			}

			@Override
			public void onCancel() {
				PritalioLogUtil.logD("FB login CANCEL");
				loginFail(listener);
			}

			@Override
			public void onError(FacebookException exception) {
				PritalioLogUtil.logE(exception);
				loginFail(listener);
			}
		});

		List<String> permissionsList = new ArrayList<String>();
		permissionsList.add("publish_actions");
		LoginManager.getInstance().logInWithPublishPermissions(activity, permissionsList);
	}

	/**
	 * On success the token and its user id are stored in SNCoredata before the profile fetch,
	 * because getMeFromFB and getFriendsFromFB read the token from there.
	 */
	private void loginForRead(final InnerListener listener) {
		LoginManager.getInstance().logOut();
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				AccessToken accessToken = loginResult.getAccessToken();
				SNCoredata.getinstance().setAccessToken(accessToken);
				SNCoredata.getinstance().setFbId(accessToken.getUserId());
				PritalioLogUtil.logD("FB: access token got.");
				getMeFromFB(listener);
			}

			@Override
			public void onCancel() {
				PritalioLogUtil.logD("FB login CANCEL");
				loginFail(listener);
			}

			@Override
			public void onError(FacebookException exception) {
				PritalioLogUtil.logE(exception);
				loginFail(listener);
			}
		});

		List<String> permissionsList = new ArrayList<String>();
		permissionsList.add("public_profile");
		permissionsList.add("user_friends");
		LoginManager.getInstance().logInWithReadPermissions(activity, permissionsList);
	}

	/**
	 * Fetches id, name, link and picture for the current user; the picture URL sits at
	 * picture.data.url and any missing level leaves it "". For example {"id":"7","name":"A"}
	 * stores id 7, name A and picture "". A graph error stops the chain with fail.
	 */
	private void getMeFromFB(final InnerListener listener) {
		GraphRequest request = GraphRequest.newMeRequest(SNCoredata.getinstance().getAccessToken(),
				new GraphRequest.GraphJSONObjectCallback() {
			@Override
			public void onCompleted(JSONObject object, GraphResponse response) {
				PritalioLogUtil.logD("FB login complete json = " + String.valueOf(object));
				if (response.getError() != null) {
					loginFail(listener);
				} else {
					String meId = object.optString("id", "");
					String name = object.optString("name", "");
					String picture = "";
					JSONObject pictureJObj = object.optJSONObject("picture");
					if (pictureJObj != null) {
						JSONObject dataJObj = pictureJObj.optJSONObject("data");
						if (dataJObj != null)
							picture = dataJObj.optString("url", "");
					}

					SNCoredata core = SNCoredata.getinstance();
					// Overwrites the fb id stored after login with the id returned by the profile
					// request.
					core.setFbId(meId);
					core.setName(name);
					core.setPicture(picture);

					// Profile is saved before friends are fetched, since the upload sends both
					// together.
					getFriendsFromFB(listener);
				}
			}
		});

		Bundle parameters = new Bundle();
		parameters.putString("fields", "id,name,link,picture");
		request.setParameters(parameters);
		request.executeAsync();
	}

	/**
	 * On success replaces the cached friend list with the returned array and uploads with
	 * overWrite false; a graph error stops the chain with fail.
	 */
	private void getFriendsFromFB(final InnerListener listener) {
		AccessToken accessToken = SNCoredata.getinstance().getAccessToken();
		GraphRequest requestFriend = GraphRequest.newMyFriendsRequest(accessToken,
				new GraphRequest.GraphJSONArrayCallback() {
			@Override
			public void onCompleted(JSONArray object, GraphResponse response) {
				PritalioLogUtil.logD("FB login complete request my friends, "
						+ " json = " + String.valueOf(object) + ", response = " + response.toString());
				if (response.getError() != null) {
					loginFail(listener);
				} else {
					// renew friend list
					SNCoredata.getinstance().renewFriendList(object);

					uploadFriends2Server(listener, false);
				}
			}
		});

		Bundle reqFrdsParams = new Bundle();
		reqFrdsParams.putString("fields", "id, name, picture");
		requestFriend.setParameters(reqFrdsParams);
		requestFriend.executeAsync();
	}

	/**
	 * Sends the profile and friend list and branches on the server code, which defaults to "9999"
	 * when absent. Code "1006" shows the server message: yes repeats the upload with overWrite
	 * true, which can show the dialog again if the server answers "1006" again, and No clears both
	 * flags and fails. Code "1000" is the only success path. Any other code clears the flags,
	 * fails and shows a toast.
	 */
	private void uploadFriends2Server(final InnerListener listener, boolean overWrite) {
		SNCoredata snCore = SNCoredata.getinstance();
		FBSocialFriends api = new FBSocialFriends(activity, snCore.getFbId(), snCore.getPicture(),
				snCore.getName(), overWrite, snCore.getFriendList());
		api.asyncExecute(new RestGetJson.Listener() {
			@Override
			public void done(JSONObject result) {
				String code = result.optString("code", "9999");
				if (code.equals("1006")) {
					String msg = result.optString("message", "");
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
					alertDialogBuilder.setMessage(msg);
					alertDialogBuilder.setPositiveButton("yes",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							uploadFriends2Server(listener, true);
							dialogInterface.dismiss();
						}
					});
					alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							SNCoredata.getinstance().setEnableFB(activity, false);
							SNCoredata.getinstance().setEnableFBDoNotAskAgain(activity, false);
							FBFloatingWindowManager.getInstance().windowManagerEnable();
							listener.fail();
							dialog.dismiss();
						}
					});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				} else if (code.equals("1000")) {
					// The floating window is disabled on success and re-enabled on every failure
					// path below.
					FBFloatingWindowManager.getInstance().windowManagerDisable();
					listener.loginDone();
				} else {
					SNCoredata.getinstance().setEnableFB(activity, false);
					SNCoredata.getinstance().setEnableFBDoNotAskAgain(activity, false);
					FBFloatingWindowManager.getInstance().windowManagerEnable();
					listener.fail();

					Toast.makeText(activity, "啟動 Facebook 社交功能失敗！", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Single failure hook for all login, graph and cancel paths, so they all reach the caller
	 * through fail.
	 */
	private void loginFail(final InnerListener listener) {
		listener.fail();
	}

	/**
	 * A new CallbackManager is created so the dialog's result arrives through onActivityResult;
	 * this also drops callbacks registered on the previous manager. The request data is "send_"
	 * plus the object id, e.g. object id 42 gives "send_42". On success the recipients actually
	 * chosen in the dialog, not idList, are passed to sendByServer.
	 */
	private void doSend(Activity activity, String objectId, List<String> idList, String msg, final Listener listener) {
		PritalioLogUtil.logD("doSend, ids=" + idList);
		callbackManager = CallbackManager.Factory.create();

		GameRequestDialog requestDialog = new GameRequestDialog(activity);
		requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
			@Override
			public void onSuccess(GameRequestDialog.Result result) {
				PritalioLogUtil.logD("SocialNetworkUtil GameRequestDialog onSuccess, Recipients="+result.getRequestRecipients());
				sendByServer(activity, objectId, result.getRequestRecipients(), listener);
			}

			@Override
			public void onCancel() {
				PritalioLogUtil.logD("SocialNetworkUtil GameRequestDialog onCancel");
				listener.done("9999");
			}

			@Override
			public void onError(FacebookException error) {
				PritalioLogUtil.logD("SocialNetworkUtil GameRequestDialog onError");
				PritalioLogUtil.logE(error);
				listener.done("9999");
			}
		});

		GameRequestContent content = new GameRequestContent.Builder()
				.setMessage(msg)
				.setRecipients(idList)
				.setActionType(GameRequestContent.ActionType.SEND)
				.setObjectId(objectId)
				.setData("send_" + objectId)
				.build();

		requestDialog.show(content);
	}

	/**
	 * Reports "0000" on success and "9999" on cancel, error, or when the invite dialog cannot be
	 * shown on this device.
	 */
	private void doInvite(Activity activity, String linkUrl, String imgUrl, final Listener listener) {
		PritalioLogUtil.logD("doInvite, linkUrl=[" + linkUrl + "], imgUrl=[" + imgUrl + "]");
		callbackManager = CallbackManager.Factory.create();

		AppInviteDialog appInviteDialog = new AppInviteDialog(activity);
		appInviteDialog.registerCallback(callbackManager, new FacebookCallback<AppInviteDialog.Result>() {
			@Override
			public void onSuccess(AppInviteDialog.Result result) {
				listener.done("0000");
			}

			@Override
			public void onCancel() {
				listener.done("9999");
			}

			@Override
			public void onError(FacebookException error) {
				listener.done("9999");
			}
		});

		if (AppInviteDialog.canShow()) {
			AppInviteContent content = new AppInviteContent.Builder()
					.setApplinkUrl(linkUrl)
					.setPreviewImageUrl(imgUrl)
					.build();
			appInviteDialog.show(content);
		} else {
			listener.done("9999");
		}
	}

	/**
	 * Passes the server's code straight to the listener, falling back to "9999" when the response
	 * has no code.
	 */
	private void sendByServer(Activity activity, String objectId, List<String> idList, final Listener listener) {
		FBSocialAward api = new FBSocialAward(activity, 1, objectId, idList);
		api.asyncExecute(new RestGetJson.Listener() {
			@Override
			public void done(JSONObject result) {
				String code = result.optString("code", "9999");
				listener.done(code);
			}
		});

	}

	/**
	 * Mirrors doSend with action type ASKFOR and data prefix "askfor_"; every callback only logs,
	 * so no result leaves this method.
	 */
	private void doAskfor(Activity activity, String objectId, List<String> idList, String msg) {
		PritalioLogUtil.logD("doSend, ids=" + idList);
		callbackManager = CallbackManager.Factory.create();

		GameRequestDialog requestDialog = new GameRequestDialog(activity);
		requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
			@Override
			public void onSuccess(GameRequestDialog.Result result) {
				PritalioLogUtil.logD("SocialNetworkUtil GameRequestDialog onSuccess");
			}

			@Override
			public void onCancel() {
				PritalioLogUtil.logD("SocialNetworkUtil GameRequestDialog onCancel");
			}

			@Override
			public void onError(FacebookException error) {
				PritalioLogUtil.logD("SocialNetworkUtil GameRequestDialog onError");
				PritalioLogUtil.logE(error);
			}
		});

		GameRequestContent content = new GameRequestContent.Builder()
				.setMessage(msg)
				.setRecipients(idList)
				.setActionType(GameRequestContent.ActionType.ASKFOR)
				.setObjectId(objectId)
				.setData("askfor_" + objectId)
				.build();

		requestDialog.show(content);
	}

	/**
	 * Rebuilds the shared request list in SNCoredata from the response's data array. A response
	 * without data throws before clear, leaving the old list intact; a bad element later on leaves
	 * the list partly refilled.
	 */
	private void getReqList(Activity activity) {
		FBNetGetRequestList api = new FBNetGetRequestList();
		api.asyncExecute(new RestGetJson.Listener() {
			@Override
			public void done(JSONObject result) {
				try {
					JSONArray dataJAry = result.getJSONArray("data");
					List<SNCoredata.FBRequest> reqList = SNCoredata.getinstance().getRequestList();
					reqList.clear();
					for (int ii = 0; ii < dataJAry.length(); ii++) {
						JSONObject dataJObj = dataJAry.getJSONObject(ii);
						SNCoredata.FBRequest fbReq = new SNCoredata.FBRequest();
						// optString without a default yields "" when created_time is missing.
						fbReq.createTime = dataJObj.optString("created_time");

						// from; an entry without a sender gets empty name and id
						JSONObject fromJObj = dataJObj.optJSONObject("from");
						if (fromJObj == null)
							fromJObj = new JSONObject();
						fbReq.fromName = fromJObj.optString("name", "");
						fbReq.fromId = fromJObj.optString("id", "");

						// objectId, actionType
						String data = dataJObj.optString("data", "");
						// Derives action type and object id from the data string, such as the
						// "send_" or "askfor_" prefixed values written by doSend and doAskfor.
						fbReq.setActionTypeAndObjId(data);

						fbReq.id = dataJObj.optString("id", "");
						reqList.add(fbReq);
					}
				} catch (JSONException e) {
					PritalioLogUtil.logE(e);
				}
			}
		});

	}

	/**
	 * Fetches one request by object id; the response is discarded.
	 */
	private void getReq(Activity activity, String reqObjId) {
		FBNetGetRequest api = new FBNetGetRequest(reqObjId);
		api.asyncExecute(new RestGetJson.Listener() {
			@Override
			public void done(JSONObject result) {
			}
		});

	}

	/**
	 * Deletes every cached request id in one call; the cached list itself is not cleared here and
	 * the response is ignored.
	 */
	private void cleanReqList() {
		List<SNCoredata.FBRequest> reqList = SNCoredata.getinstance().getRequestList();
		List<String> reqIdList = new ArrayList<String>();
		for (int ii = 0; ii < reqList.size(); ii++) {
			reqIdList.add(reqList.get(ii).id);
		}
		FBNetDeleteRequest api = new FBNetDeleteRequest(reqIdList);
		api.asyncExecute(new RestGetJson.Listener() {
			@Override
			public void done(JSONObject result) {
			}
		});
	}

	/**
	 * Deletes a single request by id; the response is ignored.
	 */
	private void deleteReq(Activity activity, String reqId) {
		FBNetDeleteRequest api = new FBNetDeleteRequest(reqId);
		api.asyncExecute(new RestGetJson.Listener() {
			@Override
			public void done(JSONObject result) {
			}
		});

	}

	/**
	 * Must be set before any enable or disable notification, since every notification path calls
	 * this listener directly.
	 */
	public void setEnableFacebookListener(EnableFacebookListener enableFacebookListener) {
		this.enableFacebookListener = enableFacebookListener;
	}

	/**
	 * Returns the list held in SNCoredata, which getFriendsFromFB replaces after each successful
	 * friends request.
	 */
	public List<Friend> getFriends() {
		return SNCoredata.getinstance().getFriendList();
	}

	/**
	 * Uses the current callbackManager rather than a new one. Success goes on to wallActionReport,
	 * whose server code becomes the result; cancel, error, an unsupported dialog or an exception
	 * thrown by show all report "9999".
	 */
	public void sharePhoto(final Activity activity, Bitmap image, final Listener listener) {
		PritalioLogUtil.logD("sharePhoto, image = " + image);
		ShareDialog shareDialog = new ShareDialog(activity);

		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				PritalioLogUtil.logD("SocialNetworkUtil share onSuccess(), result.PostId = " + result.getPostId());
				wallActionReport(activity, listener);
			}

			@Override
			public void onCancel() {
				PritalioLogUtil.logD("SocialNetworkUtil share onCancel()");
				listener.done("9999");
			}

			@Override
			public void onError(FacebookException error) {
				PritalioLogUtil.logE("SocialNetworkUtil share onError()");
				PritalioLogUtil.logE(error);
				listener.done("9999");
			}
		});

		if (ShareDialog.canShow(SharePhotoContent.class)) {
			PritalioLogUtil.logD("sharePhoto, can show");
			SharePhoto photo = new SharePhoto.Builder()
					.setBitmap(image)
					.build();
			SharePhotoContent content = new SharePhotoContent.Builder()
					.addPhoto(photo)
					.build();
			try {
				shareDialog.show(content);
			} catch (Throwable t) {
				PritalioLogUtil.logE(t);
				listener.done("9999");
			}
		} else {
			PritalioLogUtil.logD("sharePhoto, can NOT show");
			listener.done("9999");
		}


	}

	private void wallActionReport(Activity activity, final Listener listener) {
		// The report is sent with an empty string as its second argument; the server code, or
		// "9999" when absent, is passed on.
		FBSocialWallActionReport api = new FBSocialWallActionReport(activity, "");
		api.asyncExecute(new RestGetJson.Listener() {
			@Override
			public void done(JSONObject result) {
				String code = result.optString("code", "9999");
				listener.done(code);
			}
		});

	}

	/**
	 * Plain holder of a friend's id, picture URL and name, as returned by getFriends.
	 */
	public static class Friend {
		public String id;
		public String imgUrl;
		public String name;

	}

	/**
	 * Continuation used to chain the asynchronous login steps: each step calls loginDone to go on
	 * or fail to stop the chain.
	 */
	private interface InnerListener {
		void loginDone();
		void fail();
	}

	/**
	 * Receives "9999" on local failure or cancel, "0000" from a successful invite, otherwise the
	 * code returned by the server.
	 */
	public interface Listener {
		void done(String resultCode);
	}

}
