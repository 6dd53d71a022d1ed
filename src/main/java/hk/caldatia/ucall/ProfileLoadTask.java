/*
 * Loads the engine profile on an AsyncTask background thread for MainFramentActivity, and returns
 * loadProfile's result as the task result.
 */
package hk.caldatia.ucall;

import android.os.AsyncTask;

final class ProfileLoadTask extends AsyncTask{
	
    final MainFramentActivity activity;
	
	private ProfileLoadTask(MainFramentActivity activity) {
		this.activity = activity;
	}

	ProfileLoadTask(MainFramentActivity activity, byte unused) {
		this(activity);
	}
	
	@Override
	protected final Object doInBackground(Object... params) {		
		return UCallApplication.getEngine().loadProfile();
	}

}
