/*
 * Schedules and cancels a repeating alarm that starts a given service, passing msg along as the
 * "pushcontrol" extra. Both methods build the same class-and-action intent with request code 0.
 * That is how a stop call finds and cancels what a start call with the same class and action set
 * up.
 */
package com.pritalio.gd;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

public class PollingUtils {
	public static void startPollingService(Context context, int seconds, Class<?> cls,String action,String msg){
		try{
			AlarmManager manager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(context, cls);
			intent.setAction(action);		

			intent.putExtra("pushcontrol",msg);
			// FLAG_UPDATE_CURRENT swaps the new msg into any matching PendingIntent, so calling
			// again replaces the earlier schedule instead of adding a second one.
			PendingIntent pendingIntent = PendingIntent.getService(context, 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);


			// Starting from the current elapsed time fires the first start at once, then repeats
			// every seconds*1000 ms. That product is an int, so seconds must stay at or below
			// 2147483.
			long triggerAtTime = SystemClock.elapsedRealtime();
			manager.setRepeating(AlarmManager.ELAPSED_REALTIME, triggerAtTime,
					seconds * 1000, pendingIntent);
		}
		catch(Exception e_startservice){
			Log.i("PushDebug", "PollingUtils----startPollingService---e--"+e_startservice.toString());
		}

		Log.i("PushDebug", "PollingUtils----startPollingService---msg--"+msg);
	}

	public static void stopPollingService(Context context, Class<?> cls,
			String action) {
		try{

			AlarmManager manager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(context, cls);
			intent.setAction(action);
			// Extras play no part in intent matching, so no msg is needed to find the
			// PendingIntent to cancel.
			PendingIntent pendingIntent = PendingIntent.getService(context, 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);

			manager.cancel(pendingIntent);
		}
		catch(Exception e_stopservice){
			Log.i("PushDebug", "PollingUtils----stopPollingService---e--"+e_stopservice.toString());
		}

	}
}
