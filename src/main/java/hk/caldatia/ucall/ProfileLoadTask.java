package hk.caldatia.ucall;

import android.os.AsyncTask;

final class ProfileLoadTask extends AsyncTask{
	
    final MainFramentActivity activity;
	
	private ProfileLoadTask(MainFramentActivity m) {
		activity = m;
	}

	ProfileLoadTask(MainFramentActivity m, byte unused) {
		this(m);
	}
	
	@Override
	protected final Object doInBackground(Object... params) {		
		return UCallApplication.getEngine().loadProfile();
	}

}
