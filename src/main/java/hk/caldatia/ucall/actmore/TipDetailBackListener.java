/*
 * Back-button handler bound to one TipDetailActivity; finishing it returns to the screen that
 * started it.
 */
package hk.caldatia.ucall.actmore;

import android.view.View;

final class TipDetailBackListener implements View.OnClickListener {
	final TipDetailActivity activity;

	TipDetailBackListener(TipDetailActivity act) {
		activity = act;
	}

	/**
	 * Closes the tip detail screen.
	 */
	public final void onClick(View v) {
		activity.finish();
	}
}
