/*
 * Loads the engine profile on an AsyncTask background thread for a UCallActivity, and returns
 * whatever loadProfile gives back as the task result.
 */
package hk.caldatia.ucall;

import android.os.AsyncTask;

final class ActivityLoadTask extends AsyncTask {
	
	final UCallActivity activity;
	
	private ActivityLoadTask(UCallActivity activity) {
		this.activity = activity;
	}

	ActivityLoadTask(UCallActivity activity, byte unused) {
		this(activity);
	}
	
	@Override
	protected final Object doInBackground(Object... params) {		
		return UCallApplication.getEngine().loadProfile();
	}
}
