/*
 * Keeps the player data from pritalioCreateFloatView in a lazily created singleton and starts an
 * asynchronous status request. Its callback may first fetch an announcement URL and then shows the
 * main floating window through runFloatTask. The Facebook floating window is shown or hidden
 * separately, depending on flags from SNCoredata. The lifecycle methods pass each call on to both
 * window managers, and the click callbacks start activities from the stored context.
 * pritalioCreateFloatView must run first, because the callbacks and click handlers read the fields
 * it sets and cast the stored context to Activity.
 */
package com.pritalio.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.pritalio.core.task.EfunCommandCallBack;
import com.pritalio.core.task.EfunCommandExecute;
import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.fw.bean.FWGetGSAnnounceURLResParams;
import com.pritalio.fw.bean.FWGettBtnStatusResParams;
import com.pritalio.fw.execute.PritalioGetFloatBtnStatueCmd;
import com.pritalio.fw.execute.PritalioGetGSAnnounceURLCmd;
import com.pritalio.fw.listener.PritalioFloatWindowClickListener;
import com.pritalio.fw.util.SwitchByMotion;
import com.pritalio.fw.window.FBFloatingWindowManager;
import com.pritalio.fw.window.FloatingWindowManager;
import com.pritalio.socialnetwork.FBSocialNetwork;
import com.pritalio.socialnetwork.core.SNCoredata;
import com.pritalio.tc.ui.GameServerAnnounceWebsit;
import com.pritalio.tc.ui.SocialNetwork;

/**
 * Singleton that keeps the player data passed to pritalioCreateFloatView, forwards lifecycle calls
 * to both floating window managers and handles their menu clicks.
 */
public class PritalioPlatformFloatViewManager implements PritalioFloatWindowClickListener {

	/**
	 * Created on the first getInstance call; this class never resets it.
	 */
	private static PritalioPlatformFloatViewManager instance = null;
	
	
	/**
	 * Cast to Activity in runFloatTask and used to start the announce and share screens, so
	 * callers must pass an Activity.
	 */
	private	Context		context;
	private String		uid;
	private String		serverCode;
	private String		roleId;
	private String		level;
	private String		appName;
	/**
	 * Remains null unless the announcement request returns code "1000"; it is then sent as the
	 * "loadURL" extra.
	 */
	private String		gsAnnounceURL;
	/**
	 * Both flags start false and are set only by the status callback, before runFloatTask reads
	 * them.
	 */
	private boolean		announceEnable;
	private boolean		shareEnable;
	
	
	
	
	/**
	 * Replaced on every pritalioCreateFloatView call; when its listener fires, it only re-enables
	 * the main floating window.
	 */
	public SwitchByMotion switchByMotion;
	
	
	private PritalioPlatformFloatViewManager() {
		
	}
	
	public static PritalioPlatformFloatViewManager getInstance() {
		if (PritalioPlatformFloatViewManager.instance != null) {
			return PritalioPlatformFloatViewManager.instance;
		} else {
			PritalioPlatformFloatViewManager.instance = new PritalioPlatformFloatViewManager();
			return PritalioPlatformFloatViewManager.instance;
		}
	}
	
	public void pritalioCreateFloatView(Context context, String uid, String serverCode, String roleId, String level, String appName) {
		this.context = context;
		this.uid = uid;
		this.serverCode = serverCode;
		this.roleId = roleId;
		this.level = level;
		this.appName = appName;
		initFloatTask(context);
		
		SNCoredata snCore = SNCoredata.getinstance();
		// The Facebook window is shown only when neither the enable flag nor the do-not-ask-again
		// flag is true.
		if (snCore.getEnableFB(context) != true && snCore.getEnableFBDoNotAskAgain(context) != true) {
			FBFloatingWindowManager.getInstance().windowManagerEnable();
			FBFloatingWindowManager.getInstance().initFloatingView((Activity) context, 0, 100, this);
		}
		
		this.switchByMotion = new SwitchByMotion(context, new SwitchByMotion.Listener() {
			@Override
			public void trigOn() {
				FloatingWindowManager.getInstance().windowManagerEnable();
			}
		});
	}
	
	
	/**
	 * Sends the status request. The main window appears only after a successful response, possibly
	 * after a second request for the URL.
	 */
	private void initFloatTask(Context context) {
		
		
		PritalioGetFloatBtnStatueCmd statusCmd = new PritalioGetFloatBtnStatueCmd(context);
		statusCmd.setCallback(new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand command) {
				try {
					String response = command.getResponse();
					FWGettBtnStatusResParams resParams = new FWGettBtnStatusResParams(response);
					// An empty code shows the timeout toast and stops, so no main window is
					// created.
					if (resParams == null || "".equals(resParams.getCode())) {
						Toast.makeText(context, EfunResourceUtil.findStringIdByName(context, "notify_internet_time_out"),
								Toast.LENGTH_SHORT).show();
						return;
					}

					String code = resParams.getCode();

					// Other codes, or a status other than "1", end the callback silently without
					// showing the window.
					if ("1000".equals(code)) {
						if (resParams.getStatus().equals("1")) {
							// Any value but "0" counts as enabled, so a missing key (parsed as "")
							// turns the feature on.
							PritalioPlatformFloatViewManager.this.announceEnable = resParams.getAnnounce().equals("0") ? false : true; 
							PritalioPlatformFloatViewManager.this.shareEnable = resParams.getShare().equals("0") ? false : true;
							// With announcements on, the URL is fetched first so it is set before
							// the window can be clicked.
							if (PritalioPlatformFloatViewManager.this.announceEnable) {
								getAnnounceURLThenRunFloatTask(context);
							} else {
								runFloatTask();
							}
						}
					}
				} catch (Exception e) {
					PritalioLogUtil.logE(e);
				}
			}
		});
		EfunCommandExecute.getInstance().asynExecute((Activity) context, statusCmd);
	}
	
	/**
	 * Requests the announcement URL for the stored serverCode, then shows the window.
	 */
	private void getAnnounceURLThenRunFloatTask(Context context) {
		PritalioGetGSAnnounceURLCmd announceURLCmd = new PritalioGetGSAnnounceURLCmd(context, serverCode);
		announceURLCmd.setCallback(new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand command) {
				try {
					String response = command.getResponse();
					FWGetGSAnnounceURLResParams resParams = new FWGetGSAnnounceURLResParams(response);
					if (resParams == null || "".equals(resParams.getCode())) {
						Toast.makeText(context, EfunResourceUtil.findStringIdByName(context, "notify_internet_time_out"),
								Toast.LENGTH_SHORT).show();
						return;
					}

					String code = resParams.getCode();

					if ("1000".equals(code)) {
						gsAnnounceURL = resParams.getUrl();
					}
					// Runs for any non-empty code, so a failed lookup still shows the window and
					// leaves gsAnnounceURL unchanged.
					runFloatTask();
				} catch (Exception e) {
					PritalioLogUtil.logE(e);
				}
			}
		});
		EfunCommandExecute.getInstance().asynExecute((Activity) context, announceURLCmd);
	}
	
	
	/**
	 * Uses the Activity stored by pritalioCreateFloatView and the flags set by the status callback.
	 */
	private void runFloatTask() {
		// Passes both feature flags to the manager, builds the view at offset (0, 0) and then
		// enables it.
		FloatingWindowManager.getInstance().setAnnounceEnable(announceEnable);
		FloatingWindowManager.getInstance().setShareEnable(shareEnable);
		FloatingWindowManager.getInstance().initFloatingView((Activity) context, 0, 0,this);
		FloatingWindowManager.getInstance().windowManagerEnable();
	}
	
	
	/**
	 * Ends both floating windows; the data stored in this singleton is kept.
	 */
	public void pritalioDestroyFloatView(Context context) {
		
		Log.d("pritalio", "===floatingOnDestory()");
		FloatingWindowManager.getInstance().windowManagerFinish();
		FBFloatingWindowManager.getInstance().windowManagerFinish();
	}
	
	public void pritalioPauseAndStopFloatView(Context context) {
		
		Log.d("pritalio", "===floatingOnPause()");
		FloatingWindowManager.getInstance().windowManagerStop();
		FBFloatingWindowManager.getInstance().windowManagerStop();
	}
	
	/**
	 * Restart and resume both call windowManagerRestart on both managers.
	 */
	public void pritalioOnReStartFloatView(Context context)
	{
		Log.d("pritalio", "===floatingOnReStart()");
		FloatingWindowManager.getInstance().windowManagerRestart(context);
		FBFloatingWindowManager.getInstance().windowManagerRestart(context);
		
	}
	
	public void pritalioResumeFloatView(Context context)
	{
		Log.d("pritalio", "===floatingOnResume()");
		FloatingWindowManager.getInstance().windowManagerRestart(context);
		FBFloatingWindowManager.getInstance().windowManagerRestart(context);
	}
	
	@Override
	public void onClicked() {

	}

	@Override
	public void onClickedAnnounce() {
		// The URL passed here can be null if the announcement lookup never succeeded.
		Intent intent = new Intent(this.context, GameServerAnnounceWebsit.class);
		intent.putExtra("loadURL", this.gsAnnounceURL);
		context.startActivity(intent);
		
	}

	@Override
	public void onClickedShare() {
		// Passes the stored player identity to the share screen.
		Intent intent = new Intent(this.context, SocialNetwork.class);
		intent.putExtra("userId", this.uid);
		intent.putExtra("roleId", this.roleId);
		intent.putExtra("serverCode", this.serverCode);
		intent.putExtra("appName", this.appName);
		
		context.startActivity(intent);
		
	}

	@Override
	public void onClickedFB() {
		// On enable, the Facebook window is hidden. On disable, it is shown again unless
		// do-not-ask-again is set, in which case it stays hidden.
		FBSocialNetwork.getInstance().enableFaceBook(context, new FBSocialNetwork.EnableFacebookListener() {
			@Override
			public void enable() {
				FBFloatingWindowManager.getInstance().windowManagerDisable();
			}

			@Override
			public void disable() {
				if (SNCoredata.getinstance().getEnableFBDoNotAskAgain(context) != true) {
					FBFloatingWindowManager.getInstance().windowManagerEnable();
				} else {
					FBFloatingWindowManager.getInstance().windowManagerDisable();
				}
			}
		}, false);
		
		
	}
	
}
