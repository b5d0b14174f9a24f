/*
 * Singleton entry point that a game calls for SDK setup, login, payment, ads, activity lifecycle
 * forwarding, the floating view, external pages and Google Play Games features. init saves the
 * device identifier, either right away or from a permission listener, and only then runs sdkInit,
 * which starts URL lookup, Chartboost, a conversion report, the wallet retry and, if enabled, a
 * Google game connection. pritalioLogin waits for the overlay permission and a start-code check,
 * installs a login listener that wraps the caller's, and then opens PageContainer. The channel
 * stored by pritalioSetIdentification decides which payment route the first pritalioGooglePlay
 * overload takes. Google game methods mostly depend on gameCenterOperationFlag, so
 * setGameCenterOperation has to run before init for sdkInit's auto-connect to happen.
 */
package com.pritalio.tc.entrance;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.pritalio.ads.call.PritalioAdsPlatform;
import com.pritalio.core.db.EfunDatabase;
import com.pritalio.core.res.EfunResConfiguration;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.da.api.PritalioAPILoginRespond;
import com.pritalio.entrance.PritalioPlatformFloatViewManager;
import com.pritalio.googlegameservice.GoogleGame;
import com.pritalio.googlegameservice.SPrefUtil;
import com.pritalio.googlepay.bean.WebOrderBean;
import com.pritalio.googlepay.efuntask.EfunPayUtil;
import com.pritalio.openurl.OUOpenURL;
import com.pritalio.permission.GetSystemAlertWindowUtil;
import com.pritalio.permission.MachineIdUtil;
import com.pritalio.platform.login.comm.bean.LoginParameters;
import com.pritalio.platform.login.comm.callback.OnPritalioLoginListener;
import com.pritalio.socialnetwork.FBSocialNetwork;
import com.pritalio.socialnetwork.core.SNCoredata;
import com.pritalio.startcode.StartCodeTask;
import com.pritalio.tc.control.SdkManager;
import com.pritalio.tc.google.EfunWebClient;
import com.pritalio.tc.google.EfunWebGoogleActivity;
import com.pritalio.tc.google.consumeretry.GWalletConsumeRetry;
import com.pritalio.tc.identification.ChannelType;
import com.pritalio.tc.ui.PageContainer;
import com.pritalio.tc.util.EfunHelper;
import com.chartboost.sdk.Chartboost;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.android.gms.games.Games;

public class PritalioPlatform {
	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static PritalioPlatform instance = null;
	//是否已經上傳 FB active 事件
	private static boolean hadReportedFBActive = false;

	/**
	 * Caller-supplied callback; it is only reached through enableFacebookListener, and only while
	 * one is set.
	 */
	public interface FacebookEnableListener {
		public void enable();
		public void disable();
	}

	private final boolean isOldGame = false;

	// 是否要使用Google Game Service功能
	private boolean gameCenterOperationFlag = false;
	// Google Game Service是否有連線
	public static boolean isGoogleGameConnected = false;
	/**
	 * While this is null, Facebook enable and disable reports are dropped and fbEnable keeps its
	 * previous value.
	 */
	private FacebookEnableListener fbEnableListener = null;
	/**
	 * Last Facebook state forwarded by enableFacebookListener; starts false and is exposed through
	 * isFacebookEnable.
	 */
	private boolean fbEnable = false;

	/**
	 * Registers the inner bridge listener with FBSocialNetwork, so Facebook state changes reach
	 * fbEnable and fbEnableListener; the singleton means this runs once.
	 */
	private PritalioPlatform() {
		FBSocialNetwork.getInstance().setEnableFacebookListener(enableFacebookListener);
	}

	public static PritalioPlatform getInstance() {
		if(instance != null)
			return instance;
		else {
			instance = new PritalioPlatform();
			return instance;
		}
	}

	/**
	 * The Facebook SDK is initialized with the application context before anything else. Both
	 * branches below store the identifier under EFUN_DEVICE_IMEI in Efun.db before calling
	 * sdkInit, so sdkInit always runs after the save.
	 */
	public void init(final Context context) {
		FacebookSdk.sdkInitialize(context.getApplicationContext());
		MachineIdUtil.init(context);
		machineIdUtil = MachineIdUtil.getInstance();
		MachineIdUtil.MachineIdListener machineIdListener = new MachineIdUtil.MachineIdListener() {
			@Override
			public void getMachineID(String IMEI) {
				EfunDatabase.saveSimpleInfo(context, "Efun.db", "EFUN_DEVICE_IMEI", IMEI);
				sdkInit(context);
			}
		};
		// A true result means the identifier can be read now, so sdkInit runs synchronously;
		// otherwise the same call is repeated with the listener, and sdkInit waits until
		// getMachineID fires.
		if(machineIdUtil.getPermissionToAccessIMEI(null)) {
			EfunDatabase.saveSimpleInfo(context, "Efun.db", "EFUN_DEVICE_IMEI", machineIdUtil.getIMEIGranted());
			sdkInit(context);
		} else {
			machineIdUtil.getPermissionToAccessIMEI(machineIdListener);
		}
	}

	/**
	 * The context must be an Activity, because the Chartboost calls cast it and would throw
	 * ClassCastException otherwise.
	 */
	private void sdkInit(Context context) {
		OUOpenURL.init(context);

		//---Enable ChartBoost---//
		PritalioLogUtil.logD("Chartboost id="+EfunResourceUtil.findStringByName(context, "pritalioChartboostId"));
		// Id and signature come from string resources named pritalioChartboostId and
		// pritalioChartboostSignature; onCreate is forwarded right after start.
		Chartboost.startWithAppId((Activity) context, EfunResourceUtil.findStringByName(context,"pritalioChartboostId"), EfunResourceUtil.findStringByName(context, "pritalioChartboostSignature"));
		Chartboost.onCreate((Activity) context);

		//---Enable GoogleAds---//
		//此為安裝代碼
		AdWordsConversionReporter.reportWithConversionId(context.getApplicationContext(), "YOUR_CONVERSION_ID", "YOUR_CONVERSION_LABEL", "0.00", false);

		//---GWallet Check ---//
		GWalletConsumeRetry.getInstance(context.getApplicationContext());
		//---Init Google Game Service
		if(gameCenterOperationFlag) {
			// The auto-connect below runs only when the flag was set earlier and the stored
			// approve-login preference is true.
			SPrefUtil spref = new SPrefUtil(context);

			if(spref.getIsApproveLogin()) {
				// Creates the GoogleGame instance with a context first, because
				// isGoogleGameConnected uses the no-argument getInstance.
				GoogleGame.getInstance(context);
				if(!isGoogleGameConnected()) {
					// When not yet connected, the stored connect flag is cleared before
					// connecting, and the static isGoogleGameConnected field is left unchanged.
					spref.setIsConnectFlag(false);
					//自動連線到google game
					googleGameConnect();
				} else {
					//告知有連上google game
					isGoogleGameConnected = true;
				}
			}
		}
	}

	public void pritalioLogin(final Context context, final boolean isShowAnnouncement, final OnPritalioLoginListener onPritalioLoginListener) {
		GetSystemAlertWindowUtil.init(context);
		// Without the overlay permission this only opens the permission request and returns. No
		// login happens, so the caller must call pritalioLogin again once the permission is granted.
		if(!GetSystemAlertWindowUtil.getInstance().canDrawOverlays()) {
			GetSystemAlertWindowUtil.getInstance().toOpenSystemAlertWindowPremission();
		} else {
			// The context is cast to Activity. Listener setup, third-party init and the login page
			// all wait until the start-code check calls done.
			StartCodeTask.getInstance().check((Activity) context, new StartCodeTask.CheckListener() {
				@Override
				public void done() {
					/**
					 * 建立 Pritalio SDK 登入事件監聽器
					 */
					SdkManager.setPritalioLoginListener(new OnPritalioLoginListener() {
						@Override
						public void onFinishLoginProcess(final LoginParameters loginParameters) {
							String code = loginParameters.getCode();
							//---Facebook Login Check---//
							if("1000".equals(code) || "1006".equals(code)){
								SNCoredata.getinstance().setPritalioUserId(loginParameters.getUserId().toString());
								FBSocialNetwork.getInstance().enableFaceBook(context, new FBSocialNetwork.EnableFacebookListener() {
									@Override
									public void enable() {
										onPritalioLoginListener.onFinishLoginProcess(loginParameters);
									}

									@Override
									public void disable() {
										onPritalioLoginListener.onFinishLoginProcess(loginParameters);
									}
								}, loginParameters.isLoginByFB());
							}else{
								onPritalioLoginListener.onFinishLoginProcess(loginParameters);
							}
						}
					});

					//---Initial PritalioSDK/ThirdParties Here---//
					EfunHelper.initThirdPlatform();

					//---Open Login Page---//
					Intent intent = new Intent(context, PageContainer.class);
					intent.putExtra("isShowAnnouncement", isShowAnnouncement);
					context.startActivity(intent);
				}
			});
		}
	}

	/**
	 * Routing by saved channel: an empty channel or Efun_Google opens EfunWebGoogleActivity with
	 * all arguments as extras, Efun_Efun goes to pritalioMorePay (which drops roleId), and any
	 * other channel value starts nothing.
	 */
	public void pritalioGooglePlay(Context context, String userId, String creditId, String serverCode, String efunRole, String efunLevel, String remark, String roleId) {
		String type = EfunHelper.getChannel(context);
		if(type.equals("") || type.equals(ChannelType.Efun_Google.toString())){
			Intent intent = new Intent(context, EfunWebGoogleActivity.class);
			Bundle b = new Bundle();
			b.putString("userId", userId);
			b.putString("creditId", creditId);
			b.putString("serverCode", serverCode);
			b.putString("efunRole", efunRole);
			b.putString("efunLevel", efunLevel);
			b.putString("remark", remark);
			b.putString("roleId", roleId);
			intent.putExtras(b);
			context.startActivity(intent);
		}else if(type.equals(ChannelType.Efun_Efun.toString())){
			pritalioMorePay(context, userId, creditId, serverCode, efunRole, efunLevel, remark);
		}
	}

	/**
	 * efunRemark 為 lsid + "," + creditId
	 */
	public void pritalioGooglePlay(Context context, String userId, String creditId, String efunRole, String efunLevel, String gsid, String lsid, String orderId, String roleId) {
		Intent intent = new Intent(context, EfunWebGoogleActivity.class);
		Bundle b = new Bundle();
		b.putString("userId", userId);
		b.putString("creditId", orderId);
		b.putString("serverCode", gsid);
		b.putString("efunRemark", lsid + "," + creditId);
		b.putString("efunRole", efunRole);
		b.putString("efunLevel", efunLevel);
		b.putString("roleId", roleId);
		intent.putExtras(b);
		context.startActivity(intent);
	}

	/**
	 * S2S ads init runs on every call, but Facebook app activation runs once per process, because
	 * the static flag is set before the call.
	 */
	public void pritalioAds(Activity activity) {
		PritalioAdsPlatform.initPritalioAdsS2S(activity);
		if (!hadReportedFBActive) {
			hadReportedFBActive = true;
			AppEventsLogger.activateApp(activity.getApplicationContext(),
					EfunResConfiguration.getApplicationId(activity));
		}
	}

	/**
	 * Fills a WebOrderBean from the arguments plus a fixed platform code, then hands it to
	 * EfunPayUtil together with an intent for EfunWebClient.
	 */
	private void pritalioMorePay(final Context context, final String efunUserId, final String creditId, final String serverCode, final String efunRole, final String efunLevel, final String remark) {
		WebOrderBean webOrderBean = new WebOrderBean();
		webOrderBean.setUserId(efunUserId);
		webOrderBean.setCreditId(creditId);
		webOrderBean.setServerCode(serverCode);
		webOrderBean.setEfunLevel(efunLevel);
		webOrderBean.setEfunRole(efunRole);
		webOrderBean.setRemark(remark);
		webOrderBean.setAppPlatFrom("e00000");
		EfunPayUtil.startOtherWallet(context,webOrderBean,new Intent(context, EfunWebClient.class));
	}

	public void pritalioSetIdentification(Context context, ChannelType ct){
		Log.i("pritalio", "type: " + ct.toString());
		// The saved channel is what pritalioGooglePlay reads to choose a payment route.
		EfunHelper.saveChannel(context, ct.toString());
	}

	/**
	 * Server code, role id and app name go into SNCoredata before the float view is created. level
	 * is passed only to the float view and roleName only to the asynchronous login report.
	 */
	public void pritalioCreateFloatView(Context context, String uid, String serverCode, String roleId, String level, String appName, String roleName) {
		SNCoredata.getinstance().setServerCode(serverCode);
		SNCoredata.getinstance().setRoleId(roleId);
		SNCoredata.getinstance().setAppName(appName);
		PritalioPlatformFloatViewManager.getInstance().pritalioCreateFloatView(context, uid, serverCode, roleId, level, appName);
		PritalioAPILoginRespond loginRespond = new PritalioAPILoginRespond(context, serverCode, uid, roleId, roleName);
		loginRespond.asyncExecute();
	}

	/**
	 * Each lifecycle forwarder casts the context to Activity. Pause, stop and destroy hide the
	 * float view, and resume shows it again.
	 */
	public void pritalioOnStart(Context context) {
		Chartboost.onStart((Activity) context);
	}

	public void pritalioOnPause(Context context) {
		Chartboost.onPause((Activity) context);
		PritalioPlatformFloatViewManager.getInstance().pritalioPauseAndStopFloatView(context);
	}

	public void pritalioOnStop(Context context) {
		Chartboost.onStop((Activity) context);
		PritalioPlatformFloatViewManager.getInstance().pritalioPauseAndStopFloatView(context);
	}

	public void pritalioOnResume(Context context) {
		Chartboost.onResume((Activity) context);
		PritalioPlatformFloatViewManager.getInstance().pritalioResumeFloatView(context);
	}

	public void pritalioOnDestroy(Context context) {
		Chartboost.onDestroy((Activity) context);
		PritalioPlatformFloatViewManager.getInstance().pritalioPauseAndStopFloatView(context);
	}

	/**
	 * Assigned in init and used there for both the immediate read and the permission listener.
	 */
	private MachineIdUtil machineIdUtil;
	private Runnable runnable_Install;

	/**
	 * Opens the URL with ACTION_VIEW and lets the system pick the handling app.
	 */
	private void gotoWebPage(Context context, String page) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(page));
		context.startActivity(i);
	}

	/**
	 * URLs come from OUOpenURL, which sdkInit initializes; an empty URL opens nothing, and the
	 * three methods below follow the same rule.
	 */
	public void gotoFunsPage(Context context) {
		String page = OUOpenURL.getUrl(OUOpenURL.Type.funs);
		if(page.length()!=0)
			gotoWebPage(context, page);
	}

	public void gotoBahamutPage(Context context) {
		String page = OUOpenURL.getUrl(OUOpenURL.Type.bahamut);
		if(page.length()!=0)
			gotoWebPage(context, page);
	}

	public void gotoPritalioPage(Context context) {
		String page = OUOpenURL.getUrl(OUOpenURL.Type.pritalio);
		if(page.length()!=0)
			gotoWebPage(context, page);
	}

	public void gotoServicePage(Context context) {
		String page = OUOpenURL.getUrl(OUOpenURL.Type.service);
		if(page.length()!=0)
			gotoWebPage(context, page);
	}

	/**
	 * 上傳分數到排行榜
	 * @param score 總積分
	 * @param googleGameLeaderboardID google排行榜id
	 */
	public void submitGoogleGameLeaderBoardScore(final long score, final String googleGameLeaderboardID) {
		// The check reads the static field, not the live client state; within this class that
		// field is only set to true in sdkInit, when the client was already connected.
		if(gameCenterOperationFlag && isGoogleGameConnected)
			GoogleGame.getInstance().leaderBoardSubmitScore(score, googleGameLeaderboardID);
	}

	/**
	 * 顯示 google game 排行榜Activity
	 */
	public void displayingGoogleGameLeaderBoard() {
		// Has no flag or connection check and assumes the GoogleGame instance was already created
		// with a context.
		GoogleGame.getInstance().leaderBoardDisplaying();
	}

	/**
	 * 上傳解鎖成就
	 * @param achievementsID google成就id
	 */
	public void unlockGoogleGameAchievements(final String achievementsID) {
		if(gameCenterOperationFlag && isGoogleGameConnected) {
			try {
				Log.v("pritalio", "googleGameService 成就解鎖, id = " + achievementsID);
				// Any exception from unlock is logged and swallowed; String.valueOf keeps a null
				// message from failing the log call.
				Games.Achievements.unlock(GoogleGame.getInstance().getGoogleApiClient(), achievementsID);
			} catch (Exception e) {
				Log.e("pritalio", String.valueOf(e.getMessage()));
			}
		}
	}

	/**
	 * Request code for the achievements screen, seen by the calling activity's onActivityResult as
	 * 1003.
	 */
	private static final int REQUEST_ACHIEVEMENTS = 1003;

	/**
	 * 顯示 google game 成就Activity
	 */
	public void displayingGoogleGameAchievements(Context ctx) {
		// Checks only the flag, not the connection, and requires ctx to be an Activity.
		if(gameCenterOperationFlag) {
			Log.v("pritalio", "googleGameService 點擊成就按鈕");
			((Activity)ctx).startActivityForResult(Games.Achievements.getAchievementsIntent(GoogleGame.getInstance().getGoogleApiClient()), REQUEST_ACHIEVEMENTS);
		}
	}

	/**
	 * google game 連線
	 */
	public void googleGameConnect() {
		if(gameCenterOperationFlag) {
			GoogleGame.getInstance().getGoogleApiClient().connect();
		}
	}

	/**
	 * google game 斷線
	 */
	public void googleGameDisconnect() {
		if(gameCenterOperationFlag) {
			GoogleGame.getInstance().getGoogleApiClient().disconnect();
		}
	}

	/**
	 * 檢查google game 是否連線
	 * @return 是否有連線
	 */
	public boolean isGoogleGameConnected() {
		// Asks the live client directly, with no flag check, and needs the GoogleGame instance to
		// exist already.
		return GoogleGame.getInstance().getGoogleApiClient().isConnected();
	}

	/**
	 * google game 登出
	 */
	public void googleGameSignout() {
		if(gameCenterOperationFlag) {
			Games.signOut(GoogleGame.getInstance().getGoogleApiClient());
		}
	}

	/**
	 * 顯示集成GoogleGameDialog
	 */
	public void showGoogleGameDialog(final Context ctx) {
		// When disconnected, a call only starts connecting; the choice dialog appears on a later
		// call once connected. Positive button opens leaderboards, negative opens achievements.
		if(gameCenterOperationFlag) {
			DialogInterface.OnClickListener leaderBoardClickListener, achievementsClickListener;

			// Makes sure GoogleGame exists with this context before the connection check uses the
			// no-argument getInstance.
			GoogleGame.getInstance(ctx);

			Log.v("pritalio", "googleGameService 搖晃被點擊");

			if(!isGoogleGameConnected()) {
				Log.v("pritalio", "googleGameService 尚未連線, 進行連線");
				googleGameConnect();
			} else {
				Log.v("pritalio", "googleGameService 顯示成就與排行Dialog");

				leaderBoardClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.v("pritalio", "googleGameService 點擊排行按鈕");
						displayingGoogleGameLeaderBoard();
					}
				};

				achievementsClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.v("pritalio", "googleGameService 點擊成就按鈕");
						displayingGoogleGameAchievements(ctx);
					}
				};

				new AlertDialog.Builder(ctx)
						.setTitle("提示")
						.setMessage("請選擇服務")
						.setPositiveButton("排行", leaderBoardClickListener)
						.setNegativeButton("成就", achievementsClickListener)
						.show();
			}
		}
	}

	/**
	 * 是否開啟GameCenter功能
	 */
	public void setGameCenterOperation(Boolean isOperation) {
		// The Boolean is unboxed here, so passing null throws NullPointerException.
		gameCenterOperationFlag = isOperation;
	}

	/**
	 * 設置facebook開啟開關監聽器
	 */
	public void setFacebookEnableListener(FacebookEnableListener fbEnableListener) {
		this.fbEnableListener = fbEnableListener;
	}

	/**
	 * facebook開關是否開啟
	 */
	public boolean isFacebookEnable() {
		return fbEnable;
	}

	/**
	 * Updates fbEnable and forwards the report only when a caller listener is set; with no
	 * listener, the state change is lost.
	 */
	private FBSocialNetwork.EnableFacebookListener enableFacebookListener = new FBSocialNetwork.EnableFacebookListener() {
		@Override
		public void enable() {
			if (fbEnableListener != null) {
				fbEnable = true;
				fbEnableListener.enable();
			}
		}

		@Override
		public void disable() {
			if (fbEnableListener != null) {
				fbEnable = false;
				fbEnableListener.disable();
			}
		}
	};

	/**
	 * 隱藏浮動視窗
	 */
	public void hideFloatView(Context context) {
		// Makes the same call as pritalioOnPause, without the Chartboost step.
		PritalioPlatformFloatViewManager.getInstance().pritalioPauseAndStopFloatView(context);
	}

	/**
	 * 顯示浮動視窗
	 */
	public void showFloatView(Context context) {
		// Makes the same call as pritalioOnResume, without the Chartboost step.
		PritalioPlatformFloatViewManager.getInstance().pritalioResumeFloatView(context);
	}
}
