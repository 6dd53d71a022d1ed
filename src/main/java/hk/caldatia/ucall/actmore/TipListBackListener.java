/*
 * Back-button handler that finishes the TipListActivity it was built with.
 */
package hk.caldatia.ucall.actmore;

import android.view.View;

final class TipListBackListener implements View.OnClickListener {
	final TipListActivity activity;

	TipListBackListener(TipListActivity act) {
		activity = act;
	}

	/**
	 * Closes the tip list screen.
	 */
	public final void onClick(View v) {
		activity.finish();
	}
}
