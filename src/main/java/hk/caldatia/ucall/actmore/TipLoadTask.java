/*
 * AsyncTask whose background step queries and sorts the tips, and whose UI-thread step swaps in
 * the list and refreshes the adapter.
 */
package hk.caldatia.ucall.actmore;

import android.os.AsyncTask;

import hk.garlevel.ucall.data.TipsDatabase;

import java.util.Collections;
import java.util.List;

/**
 * Reads the stored tips off the UI thread, unopened ones first (TipInfo's order), then shows them.
 */
final class TipLoadTask extends AsyncTask<String, Integer, List> {
	final TipListActivity activity;

	TipLoadTask(TipListActivity act) {
		activity = act;
	}

	@Override
	protected final List doInBackground(String... params) {
		List tips = TipsDatabase.queryTips();
		Collections.sort(tips);
		return tips;
	}

	@Override
	protected final void onPostExecute(List tips) {
		activity.tipList = tips;
		activity.adapter.notifyDataSetChanged();
		// The empty message is set only after loading, so it never shows while the query is still
		// running.
		activity.emptyView.setText("暂无公告");
	}
}
