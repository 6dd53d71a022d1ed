/*
 * Back-button handler bound to one SystemSetActivity; finishing it returns to the screen beneath
 * it.
 */
package hk.caldatia.ucall.actmore;

import android.view.View;

final class SystemSetBackListener implements View.OnClickListener {
	final SystemSetActivity activity;

	SystemSetBackListener(SystemSetActivity act) {
		activity = act;
	}

	/**
	 * Closes the system settings screen.
	 */
	public final void onClick(View v) {
		activity.finish();
	}
}
