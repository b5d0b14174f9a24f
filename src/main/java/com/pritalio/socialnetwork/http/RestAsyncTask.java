/*
 * Runs a Rest request on an AsyncTask background thread. Once it finishes, it calls notifyListener
 * on the UI thread, so parsing and the listener callback happen there.
 */
package com.pritalio.socialnetwork.http;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

public class RestAsyncTask<T> extends AsyncTask<Rest<T>,Rest<T>,Rest<T>>{
	
	@Override
	protected void onPreExecute(){
		super.onPreExecute();
	}
	
	@Override
	protected Rest<T> doInBackground(Rest<T>... params) {
		// Only the first argument is used; any further Rest objects passed in are ignored.
		final Rest<T> rtn = params[0];
		rtn.execute();
		return rtn;
	}
	
	@Override
	protected void onPostExecute(Rest<T> result){
		super.onPostExecute(result);
		result.notifyListener();
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCancelled(Rest<T> result){
		super.onCancelled(result);
	}
}
