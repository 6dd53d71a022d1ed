package hk.caldatia.ucall;

import android.os.AsyncTask;

final class ActivityLoadTask extends AsyncTask {
	
	final UCallActivity activity;
	
	private ActivityLoadTask(UCallActivity m) {
		activity = m;
	}

	ActivityLoadTask(UCallActivity m, byte unused) {
		this(m);
	}
	
	@Override
	protected final Object doInBackground(Object... params) {		
		return UCallApplication.getEngine().loadProfile();
	}
}
