/*
 * Loads area data through DefaultAreaActivity.loadAreas on a background thread. It then refreshes
 * the list and opens the first group on the UI thread.
 */
package hk.caldatia.ucall.dial;

import android.os.AsyncTask;

/**
 * DefaultAreaActivity的异步执行类:载入区域数据
 */
final class DefaultAreaLoadTask extends AsyncTask {
	
	final DefaultAreaActivity activity;

	private DefaultAreaLoadTask(DefaultAreaActivity activity) {
		super();
		this.activity = activity;
	}

	DefaultAreaLoadTask(DefaultAreaActivity activity, byte unused) {
		this(activity);
	}

	private Integer loadAreas() {
		// Load failures are printed and swallowed, so onPostExecute still runs with whatever data
		// was loaded.
		try {
			DefaultAreaActivity.loadAreas(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return loadAreas();
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		activity.emptyView.setText("无条件选项");
		activity.adapter.notifyDataSetChanged();
		activity.listView.expandGroup(0);
	}
	
}
