/*
 * Bridges the Unity game to the PritalioPlatform and FBSocialNetwork SDKs. Activity lifecycle
 * callbacks, activity results and permission results are forwarded to those SDKs. Unity-facing
 * methods split their argument and post the SDK call to the UI thread, and outcomes return through
 * UnitySendMessage. Two fields hold shared state: flag marks a purchase whose result the next
 * onResume reports, and floatview chooses between creating and re-showing the floating button.
 * messagepush starts a polling service and can schedule a one-shot stamina notification built by
 * onPowerOK.
 */
package com.pritalio.gd;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.permission.MPermissionManager;
import com.pritalio.platform.login.comm.bean.LoginParameters;
import com.pritalio.platform.login.comm.callback.OnPritalioLoginListener;
import com.pritalio.socialnetwork.FBSocialNetwork;
import com.pritalio.tc.entrance.PritalioPlatform;
import com.pritalio.tc.identification.ChannelType;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Bridge between the Unity game and the Pritalio and Facebook SDKs. Unity calls the public methods
 * with fields joined by "&", and results go back through UnitySendMessage to the object
 * "DontDestroyObj".
 */
public class UnityPlayerActivity extends UnityPlayerNativeActivity {
	/**
	 * Set to 1 by buyProduct and cleared by PayResult; while it is 1, each onResume sends pay
	 * result "3" to Unity, so returning from the purchase screen reports once.
	 */
	private int flag = 0;
	private String TAG = "dragonlog";
	private Context context;
	/**
	 * A successful login resets this to 0 and creatFloatView sets it to 1, so only the first
	 * creatFloatView after each login creates the button and later calls just show it.
	 */
	private int floatview = 0;//=0,开局悬浮；=1，创角及进入游戏后的悬浮
    private NotificationManager mManager;
	private static final int REQUEST_RESOLVE_ERROR = 1001;
	/**
	 * Shared body of every stamina reminder; PowerOK calls its run() from inside a fresh
	 * TimerTask, so this instance is never scheduled itself and can be reused.
	 */
	TimerTask task = new TimerTask() {
		public void run() {
			try {
				onPowerOK();
			} catch (Exception t) {
				Log.i(TAG, "showNotificationNine--" + t.toString());
			}

		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		// Kept for the Runnables in hideFloatView and showFloatView, which pass it to the SDK.
		context = this;
		FBSocialNetwork.getInstance().init(this);
		super.onCreate(savedInstanceState);
		PritalioLogUtil.enableDebug(true);
		PritalioLogUtil.enableInfo(true);
		
		PritalioPlatform.getInstance().setGameCenterOperation(false);
		PritalioPlatform.getInstance().init(this);
		PritalioPlatform.getInstance().pritalioSetIdentification(this, ChannelType.Efun_Google);
		PritalioPlatform.getInstance().pritalioAds(this);
		Log.i(TAG, "onCreat ok");
	}
	
	/**
	 * 登陆
	 */
	public void login() {
		Log.i(TAG, "login");
		// The login UI and its callbacks run on the UI thread; runOnUiThread posts the work there
		// when login is called from another thread such as Unity's.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Log.i(TAG, "run");
				boolean isShowAnnouncement = true;// 是否显示公告，默认为显示
				PritalioPlatform.getInstance().pritalioLogin(UnityPlayerActivity.this, isShowAnnouncement,
						new OnPritalioLoginListener() {

							@Override
							public void onFinishLoginProcess(LoginParameters params) {
								Log.i("logintag", "onFinishLoginProcess");
								// Codes "1000" and "1006" both count as success; "1101" (back
								// pressed) asks whether to quit; any other code does nothing, so
								// Unity gets no login notification.
								if ("1000".equals(params.getCode())||"1006".equals(params.getCode())) {
									String sign = params.getSign();
									String userid = params.getUserId() + "";
									String timestamp = params.getTimestamp() + "";
									Log.i(TAG, "loginCallBack--timps:" + timestamp + "###userid:" + userid);
									floatview = 0;//unity进程 从内存孤立后，悬浮按钮注销则显示状态重置
									SendMessage(userid, sign, timestamp);
								} else if ("1101".equals(params.getCode())) {
									Log.i(TAG, "按下返回键");
									AlertDialog.Builder ab = new AlertDialog.Builder(UnityPlayerActivity.this);
									ab.setTitle("馴龍寶貝");
									ab.setCancelable(false);
									ab.setMessage("你確定要退出嗎?");
									ab.setPositiveButton("確認",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													finish();
												}
											})
											.setNeutralButton("取消",
													new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int which) {
															dialog.dismiss();
															// Cancel starts login again, so the login screen and
															// this dialog repeat until the player logs in or
															// confirms exit.
															login();
														}
													});
									ab.create().show();
								}

							}
						});
			}
		});

	}
/**
 * 创建悬浮按钮，已创建时改为显示
 * @param info 服务器代码&角色id&等级&用户id&角色名
 */
	public void creatFloatView(String info){
		// A null info does nothing; fewer than five fields throws ArrayIndexOutOfBoundsException
		// before any UI work. Example "s1&r9&12&u5&Hero" gives serverCode s1, roleId r9, level 12,
		// uid u5, roleName Hero.
		if(info!=null){
		   String[] strs =info.split("&");
		   String serverCode =strs[0];
		   
		   String roleId = strs[1];
		   String level= strs[2];
		   String uid = strs[3];
		   String roleName = strs[4];
		
		if(floatview==0) 
		{		
			UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
				public void run(){
					Log.i(TAG, "creat float view");
					PritalioPlatform.getInstance().pritalioCreateFloatView(UnityPlayerActivity.this, uid, serverCode, roleId, level, "馴龍寶貝",roleName);
					}	});
			// Set on the calling thread before the posted Runnable runs, so a second call arriving
			// in between takes the show branch instead of creating twice.
			floatview = 1;
		}else{
			showFloatView();
		}
	}
	}
	
	public void hideFloatView() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "hide float view");
				PritalioPlatform.getInstance().hideFloatView(context);		
		}
		});
	}
	
	public void showFloatView() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				Log.i(TAG, "show float view");
				PritalioPlatform.getInstance().showFloatView(context);
		}
		});
	}
	
	protected boolean vervify(String sign, String userid, String timestamp) {
		return true;
	}

	protected void onDestroy() {
		super.onDestroy();
		PritalioPlatform.getInstance().pritalioOnDestroy(this);
	}

	protected void onPause() {
		super.onPause();
		PritalioPlatform.getInstance().pritalioOnPause(this);
	}

	protected void onResume() {
		super.onResume();
		// Only reached with flag 1 after buyProduct; PayResult clears flag, so a later resume does
		// not report again.
		if (flag == 1) {
			PayResult("3");
		}
		PritalioPlatform.getInstance().pritalioOnResume(this);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	protected void onStop() {
		super.onStop();
		PritalioPlatform.getInstance().pritalioOnStop(this);
	}

	protected void onStart() {
		super.onStart();
		PritalioPlatform.getInstance().pritalioOnStart(this);
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 配合FBSocialNetwork调用,处理返回结果
		FBSocialNetwork.getInstance().onActivityResult(requestCode, resultCode, data);
		Log.i(TAG, "resultCode:" + resultCode+"-----requestCode:"+requestCode);
	}

	/**
	 * 提交google排行榜分数,当使用google平台的时候可以使用
	 * 
	 * @param score
	 *            分数
	 * @param googleGameLeaderboardID
	 *            排行榜
	 */
	public void submitGoogleGameLeaderBoardScore(long score, String googleGameLeaderboardID) {
		PritalioPlatform.getInstance().submitGoogleGameLeaderBoardScore(score, googleGameLeaderboardID);
	}

	/**
	 * 
	 * 游戏达成一些成就，如果使用google平台登入的玩家可以使用
	 * 
	 * @param achievementsID
	 */
	public void unlockGoogleGameAchievements(String achievementsID) {
		PritalioPlatform.getInstance().unlockGoogleGameAchievements(achievementsID);
	}

	/**
	 * 权限
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		MPermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * 传值到Android游戏进行登录
	 */
	public void SendMessage(String userid, String sign, String timestamp) {
		// Unity receives the three values joined by ";", e.g. userid 123, sign abc, timestamp 1500
		// give "123;abc;1500".
		UnityPlayer.UnitySendMessage("DontDestroyObj", "OnLoginNotify", userid + ";" + sign + ";" + timestamp);// 传参数给unity遊戲端
	}


	/**
	 * 分享图片，需调用fb接口完成
	 * @param pathcode 图片路径&分享标记，socialnetwork.jar{@link FBSocialNetwork#sharePhoto}
	 */
	public void sharePhoto(String pathcode){
		// Needs two fields: "/sdcard/a.png&3" gives filepath "/sdcard/a.png" and shareTag "3"; a
		// missing "&" throws before sharing.
		String [] strs = pathcode.split("&");
		String filepath = strs[0];
		final String shareTag = strs[1];
		
		Bitmap bitmap = null;
		Log.i(TAG, "UnityPlayerActivity---sharePhoto--filepath::"+filepath);
		try{
			File file = new File(filepath);
			// When the file is absent or cannot be decoded, bitmap stays null and is still handed
			// to FBSocialNetwork.sharePhoto.
			if(file.exists())
		       bitmap = BitmapFactory.decodeFile(filepath);
		      
		   
		}catch(Exception e){
			Log.d(TAG, "UnityPlayerActivity---sharePhoto---Catch:"+e.toString());
		}
		FBSocialNetwork.getInstance().sharePhoto(this, bitmap, new FBSocialNetwork.Listener() {
		
			@Override
			public void done(String code) {
				Log.i(TAG, "UnityPlayerActivity---sharePhoto---code："+code);
				    // The tag from pathcode goes back to Unity whatever code the share produced;
				    // code is only logged.
				    SendSNS(shareTag);
			}
		});

	}

	/**
	 * 发送消息
	 * @param info = 游戏对象ld + &+好友id
	 */
	public void sendHeart(String info){
		// Example "obj1&f42" gives liveObjId obj1 and a one-element recipient list [f42].
		String[] strs = info.split("&");
		final String liveObjId = strs[0];
		String friendId = strs[1];
		
		final List<String> idList =new ArrayList<String>();
		idList.add(friendId);
		Log.i(TAG, "liveObjId::"+liveObjId+"----------friendId::"+friendId);		
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
			public void run(){
				FBSocialNetwork.getInstance().send(UnityPlayerActivity.this,liveObjId,idList, new FBSocialNetwork.Listener() {
					
					@Override
					public void done(String code) {
						Log.i(TAG, "sendHeart--code:"+code);
						// Unity receives "1&9" on every completion; the result code is only
						// logged.
						SendSNS("1&9");
					}
				});
			}
		});

	}
	
	/**
	 * 购买google play商品
	 */
	
	public void buyProduct(String info) {
		// Set before info is checked, so even a null info leaves a pending purchase that the next
		// onResume reports as "3".
		flag = 1;
		if(info!=null){
		// Field order is userid&creditid&serverCode&roleLevel&roleName&remark&roleId.
		String[] strs = info.split("&");
		final String userid = strs[0];
		final String creditid = strs[1];
		final String serverCode = strs[2];
		final String roleLevel = strs[3];
		final String roleName = strs[4];
		final String remark = strs[5];
		// The role id is the 7th field. With fewer fields, the call throws before the purchase starts.
		final String roleId = strs[6];//for pritalio
		
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The SDK takes roleName before roleLevel, the reverse of their order in info.
				PritalioPlatform.getInstance().pritalioGooglePlay(UnityPlayerActivity.this, userid, creditid, serverCode, roleName, roleLevel, remark, roleId);
			}
			});
		}
	}
	
	/**
	 * 开启网页
	 * @param info       
	 */
	public void openWebView(final String info){
		// info must be a decimal integer, otherwise parseInt throws NumberFormatException before
		// anything is posted; values other than 1 to 4 do nothing.
		final int pTag = Integer.parseInt(info);
    
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
			public void run(){			
				switch(pTag){
				case 1://粉絲頁
					 PritalioPlatform.getInstance().gotoFunsPage(UnityPlayerActivity.this);
					 break;
				case 2://巴哈姆特
					 PritalioPlatform.getInstance().gotoBahamutPage(UnityPlayerActivity.this);
					 break;
				case 3://pritalio
					 PritalioPlatform.getInstance().gotoPritalioPage(UnityPlayerActivity.this);
					 break;
				case 4://客服留言
					// Case 4 has no break and falls into default, which only breaks.
					PritalioPlatform.getInstance().gotoServicePage(UnityPlayerActivity.this);
					default:
						break;
				}
			}
		});
	}
	
    /**
     * 设置获得体力提醒
     * @param info =是否开启提醒(1是开启，时间内发送推送消息)&体力恢复时间
     */
     public void messagepush(String info){
     // The polling service is started with the whole info string on every non-empty call, whether
     // or not the reminder is on. The second field is the delay in milliseconds: "1#x&60000" turns
     // the reminder on and schedules it after 60000 ms, while a first part of 0 or a delay of 0
     // schedules nothing. Non-numeric parts throw NumberFormatException after the service has
     // started.
     if(info!=null&&!info.isEmpty()) {
    	String[] items = info.split("&");
    	String[] onoff =items[0].split("#");
    	Log.i(TAG, "MainActivity---messagepush---str::"+info);  	 
    	// Same number as the notification id used in onPowerOK.
    	int myid = 6;
    	 PollingUtils.startPollingService(getApplicationContext(), myid,PollingService.class ,PollingService.ACTION,info);
    	 if(Integer.parseInt(onoff[0])==1&&Integer.parseInt(items[1])!=0){
    	   PowerOK(Integer.parseInt(items[1]));
    	 }
         }
     }
     
     private void onPowerOK(){
    	 try{  		 
    		 mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    		 ComponentName componentName = new ComponentName("com.pritalio.gd","com.pritalio.gd.UnityPlayerActivity");
    		
    		 ApplicationInfo appInfo = getApplicationInfo();
    		 // getIdentifier returns 0 when the drawable is absent; from Lollipop on the
    		 // silhouette icon replaces the app icon as the small icon.
    		 int app_icon = getResources().getIdentifier("app_icon", "drawable", appInfo.packageName);
    		 int app_icon_silhouette = getResources().getIdentifier("icon_silhouette", "drawable", appInfo.packageName);
    		 int useIcon = app_icon;
    		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
    			useIcon = app_icon_silhouette;
    			 }

    		Intent i = new Intent();
    		// Tapping the notification opens this activity by explicit component name.
    		i.setComponent(componentName);
    		PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, i, Intent.FLAG_ACTIVITY_NEW_TASK);

    		Notification notification = new Notification.Builder(this).setAutoCancel(true).setContentTitle("馴龍寶貝").setContentText("體力恢復啦！").setContentIntent(pendingIntent).setSmallIcon(useIcon).setWhen(System.currentTimeMillis()).build();
    		
    		// The fixed id 6 makes each new reminder replace the previous one instead of stacking.
    		mManager.notify(6,notification);
             }catch(Exception e){
     	       Log.i(TAG, "PowerOK+++++++++++++++++++++++++++++onPowerOK++++++++"+e.toString());
            }  	   	 
     }
     
     /**
      * mills is a delay in milliseconds. Each call creates a new Timer thread and schedules a new
      * TimerTask that runs the task field (a TimerTask can be scheduled only once), then ends the
      * thread.
      */
     public void PowerOK(int mills){       
    	     final Timer timer = new Timer();        	 
    	        timer.schedule(new TimerTask() {
    	        	public void run() {
    	        		task.run();
    	        		timer.cancel();
    	        	}
    	        }, mills); 
     }    
     /**
      * Sends the result to OnPayNotify and clears flag so onResume stops reporting.
      */
     public void PayResult(String payresult) {
		Log.i(TAG,"UnityPlayerActivity----pay："+payresult);
		UnityPlayer.UnitySendMessage("DontDestroyObj", "OnPayNotify", payresult);
		flag = 0;
	}
     
     /*
	 * 分享功能、邀请功能的结果通知
	 */
	public void SendSNS(String flag) {
		// The parameter shadows the field flag; this method only forwards the text and leaves the
		// purchase state alone.
		UnityPlayer.UnitySendMessage("DontDestroyObj", "OnShareNotify", flag);
	}
	/**
	 * 邀请好友
	 */

	public void QQandWXInviteFriends() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
			public void run(){
				FBSocialNetwork.getInstance().invite(UnityPlayerActivity.this, new FBSocialNetwork.Listener() {
					@Override
					public void done(String code) {
						Log.i(TAG, code);
						// Unity always receives "2&0" once the invite finishes. code is only
						// logged.
						SendSNS("2&0");
					}

				});
			}
		});

	}
}
