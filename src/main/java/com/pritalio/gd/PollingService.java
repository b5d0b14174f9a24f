/*
 * Posts up to four fixed-time notifications, each opening the game's activity, when the service
 * happens to be started near 9:00, 12:00, 18:00 or 21:00. Each start carries a "pushcontrol"
 * string, and onStartCommand parses four on/off switches from it into fields. It then launches a
 * PollingThread. That thread reads the device clock once and calls the matching show method only
 * if the slot's switch is 1 and the time falls in that hour's first ten seconds. The switch fields
 * live on the service instance, so they carry over between starts until a later parse overwrites
 * them.
 */
package com.pritalio.gd;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.format.Time;
import android.util.Log;

public class PollingService extends Service {
	public static final String ACTION = "com.pritalio.gd.PollingService";
	int count = 0;
	private NotificationManager mManager;
	/**
	 * Slot switches, where 1 means enabled; any other value, including the initial 0, leaves that
	 * slot silent. They are written on the main thread in onStartCommand and read by each
	 * PollingThread.
	 */
	private int NineClock;
	private int TwelveClock;
	private int EighteenClock;
	private int TwentyOneClock;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {

		Log.i("PushDebug", "PollingService---onCreate");

	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent skips both parsing and polling for this start.
		if (intent != null){
			try{
				Bundle bundle = intent.getExtras();
				String pushstring = bundle.getString("pushcontrol");
				// switches are '#'-separated in the part before the first '&'
				String info = pushstring.split("&")[0];
				// Index 0 is ignored, and indices 1 to 4 map to 12:00, 18:00, 21:00 and 9:00 in
				// that order. For example, "a#1#0#1#1&b" keeps "a#1#0#1#1", giving Twelve=1,
				// Eighteen=0, TwentyOne=1 and Nine=1. A string without '&' is used whole.
				String [] infolist = info.split("#");
				TwelveClock = Integer.parseInt(infolist[1]);
				EighteenClock = Integer.parseInt(infolist[2]);
				TwentyOneClock = Integer.parseInt(infolist[3]);
				NineClock = Integer.parseInt(infolist[4]);
				
			}
			catch(Exception e_bundle){
				Log.i("PushDebug","onStartCommand--"+e_bundle.toString());
			}
	        // Started after the parse, so the thread sees this start's switches.
	        new PollingThread().start();
		}

		// Asks the system to restart the service and redeliver the last intent if the process is
		// killed while the service is started.
		return START_REDELIVER_INTENT ;
	}
	
	/**
	 * Builds and posts the 9:00 notification under id 1. The other three show methods repeat these
	 * steps and differ only in message text, id and log tag. Any failure is logged and swallowed,
	 * so it never propagates into the polling thread.
	 */
	private void showNotificationNine() {
		try {
			// Fetched anew on each call, so mManager holds a value only after some show method has
			// run.
			mManager = (NotificationManager) this 
					.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			
			ComponentName componentName = new ComponentName(
		            "com.pritalio.gd",  //這邊放你的package名稱
		            "com.pritalio.gd.UnityPlayerActivity" //這邊放你的activity
		        );
			
			ApplicationInfo app_info=getApplicationInfo();
			// getIdentifier resolves drawables by name at run time and yields 0 when the name is
			// absent.
			int app_icon=getResources().getIdentifier("app_icon", "drawable", //這邊放你的icon名稱
			app_info.packageName);
			int app_small_icon=getResources().getIdentifier("icon_silhouette", "drawable", //這邊放你的icon名稱
					app_info.packageName);
			// Below Lollipop the full app icon replaces the silhouette as the small icon.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
				app_small_icon = app_icon;
		    }
			android.content.Intent intent = new android.content.Intent();
			intent.setComponent(componentName); //設定你要開啟的activity
			// Request code 0 and an identical intent make all four notifications share one
			// PendingIntent.
			PendingIntent pendingIntent = PendingIntent.getActivity(
					getApplicationContext(),
					0,
					intent,
					android.content.Intent.FLAG_ACTIVITY_NEW_TASK); //按下通知要開啟的程式的內容		

			String message = "商店刷新啦！";
			Notification notification = new Notification.Builder(getApplicationContext())
			        .setAutoCancel(true)
			        .setContentTitle("飴龍寶貝")
			        .setContentText(message)
			        .setContentIntent(pendingIntent)
			        .setSmallIcon(app_small_icon)
			        .setWhen(System.currentTimeMillis())
			        .build();
                  
			// Id 1 differs from the 2, 3 and 4 used by the other slots, so posting again replaces
			// only this slot's earlier notification.
			mManager.notify(1,notification);

			}
		catch(Exception e_notification){
			Log.i("PushDebug","showNotification9--"+e_notification.toString());
			
		}
		}
	
	private void showNotificationTwelve() {
		try {
			mManager = (NotificationManager) this 
					.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			
			ComponentName componentName = new ComponentName(
		            "com.pritalio.gd",  //這邊放你的package名稱
		            "com.pritalio.gd.UnityPlayerActivity" //這邊放你的activity
		        );
			
			ApplicationInfo app_info=getApplicationInfo();
			int app_icon=getResources().getIdentifier("app_icon", "drawable", //這邊放你的icon名稱
			app_info.packageName);
			int app_small_icon=getResources().getIdentifier("icon_silhouette", "drawable", //這邊放你的icon名稱
					app_info.packageName);
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
				app_small_icon = app_icon;
		    }
			android.content.Intent intent = new android.content.Intent();
			intent.setComponent(componentName); //設定你要開啟的activity
			PendingIntent pendingIntent = PendingIntent.getActivity(
					getApplicationContext(),
					0,
					intent,
					android.content.Intent.FLAG_ACTIVITY_NEW_TASK); //按下通知要開啟的程式的內容		

			String message = "騎士大人，午餐時間到了快來領取體力吧！";
			Notification notification = new Notification.Builder(getApplicationContext())
			        .setAutoCancel(true)
			        .setContentTitle("飴龍寶貝")
			        .setContentText(message)
			        .setContentIntent(pendingIntent)
			        .setSmallIcon(app_small_icon)
			        .setWhen(System.currentTimeMillis())
			        .build();
                  
			// Id 2 keeps the 12:00 notification separate from the other slots.
			mManager.notify(2,notification);
			}
		catch(Exception e_notification){
			Log.i("PushDebug","showNotification12--"+e_notification.toString());
			
		}
		}
	
	
	private void showNotificationEighteen() {
		try {
			mManager = (NotificationManager) this 
					.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			
			ComponentName componentName = new ComponentName(
		            "com.pritalio.gd",  //這邊放你的package名稱
		            "com.pritalio.gd.UnityPlayerActivity" //這邊放你的activity
		        );
			
			ApplicationInfo app_info=getApplicationInfo();
			int app_icon=getResources().getIdentifier("app_icon", "drawable", //這邊放你的icon名稱
			app_info.packageName);
			int app_small_icon=getResources().getIdentifier("icon_silhouette", "drawable", //這邊放你的icon名稱
					app_info.packageName);
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
				app_small_icon = app_icon;
		    }
			android.content.Intent intent = new android.content.Intent();
			intent.setComponent(componentName); //設定你要開啟的activity
			PendingIntent pendingIntent = PendingIntent.getActivity(
					getApplicationContext(),
					0,
					intent,
					android.content.Intent.FLAG_ACTIVITY_NEW_TASK); //按下通知要開啟的程式的內容		

			String message = "騎士大人，晚餐時間到啦，和你的飛龍一起領取體力吧！";
			Notification notification = new Notification.Builder(getApplicationContext())
			        .setAutoCancel(true)
			        .setContentTitle("飴龍寶貝")
			        .setContentText(message)
			        .setContentIntent(pendingIntent)
			        .setSmallIcon(app_small_icon)
			        .setWhen(System.currentTimeMillis())
			        .build();
                  
			// Id 3 keeps the 18:00 notification separate from the other slots.
			mManager.notify(3,notification);
			}
		catch(Exception e_notification){
			Log.i("PushDebug","showNotification18--"+e_notification.toString());
			
		}
		}
	
	
	private void showNotificationTwentyone() {
		try {
			mManager = (NotificationManager) this 
					.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			
			ComponentName componentName = new ComponentName(
		            "com.pritalio.gd",  //這邊放你的package名稱
		            "com.pritalio.gd.UnityPlayerActivity" //這邊放你的activity
		        );
			
			ApplicationInfo app_info=getApplicationInfo();
			int app_icon=getResources().getIdentifier("app_icon", "drawable", //這邊放你的icon名稱
			app_info.packageName);
			int app_small_icon=getResources().getIdentifier("icon_silhouette", "drawable", //這邊放你的icon名稱
					app_info.packageName);
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
				app_small_icon = app_icon;
		    }
			android.content.Intent intent = new android.content.Intent();
			intent.setComponent(componentName); //設定你要開啟的activity
			PendingIntent pendingIntent = PendingIntent.getActivity(
					getApplicationContext(),
					0,
					intent,
					android.content.Intent.FLAG_ACTIVITY_NEW_TASK); //按下通知要開啟的程式的內容		

			String message = "騎士大人，夜宵時間到啦，快登陸遊戲領取體力吧！";
			Notification notification = new Notification.Builder(getApplicationContext())
			        .setAutoCancel(true)
			        .setContentTitle("飴龍寶貝")
			        .setContentText(message)
			        .setContentIntent(pendingIntent)
			        .setSmallIcon(app_small_icon)
			        .setWhen(System.currentTimeMillis())
			        .build();
                  
			// Id 4 keeps the 21:00 notification separate from the other slots.
			mManager.notify(4,notification);
			}
		catch(Exception e_notification){
			Log.i("PushDebug","showNotification21--"+e_notification.toString());
			
		}
		}
	
	/**
	 * Does one clock check per service start, off the main thread, and then ends. It has no loop,
	 * so further checks depend on the service being started again, for example by a repeating
	 * alarm.
	 */
	class PollingThread extends Thread {
		@Override
		public void run() {
			Time t = new Time();
			t.setToNow(); // 取得系統時間。

			int hour = t.hour; // 0-23
			int minute = t.minute;
			int second = t.second;

			if(NineClock == 1){
				// The window is seconds 0 to 9 of minute 0, so a slot fires only if a check lands
				// inside it. A check at 9:00:07 posts and one at 9:00:12 does not. Checks at
				// 9:00:02 and 9:00:08 post twice, the second replacing the first under the same
				// id.
				if(hour == 9 && minute == 0 && second>=0 && second <10){
					showNotificationNine();
					Log.i("PushDebug", "PollingService---NineClock message!");
				}				
			}

			if(TwelveClock == 1){
				if(hour == 12 && minute == 0 && second>=0 && second <10){
					showNotificationTwelve();
					Log.i("PushDebug", "PollingService---TwelveClock message!");
				}				
			}
			
			if(EighteenClock == 1){
				if(hour == 18 && minute == 0 && second>=0 && second <10){
					showNotificationEighteen();
					Log.i("PushDebug", "PollingService---EighteenClock message!");
				}				
			}
			
			if(TwentyOneClock == 1){
				if(hour == 21 && minute == 0 && second>=0 && second <10){
					showNotificationTwentyone();
					Log.i("PushDebug", "PollingService---TwentyOneClock message!");
				}				
			}

		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("PushDebug", "PollingService---Service:onDestroy");
	}

}
