/*
 * Stand-in for Google Play services' Task: an already finished task, successful when it holds a
 * result.
 */
package com.google.android.gms.tasks;

public class Task<TResult> {

	private final TResult result;

	public Task(TResult result) {
		this.result = result;
	}

	public boolean isSuccessful() {
		return result != null;
	}

	public TResult getResult() {
		if (result == null)
			throw new IllegalStateException("the task failed");
		return result;
	}
}
