/*
 * Calls activity.showDialog(4) on click, so the activity builds or reuses dialog 4 through its own
 * dialog callbacks.
 */
package hk.caldatia.ucall.actpre;

import android.view.View;

final class ShowDialogClickListener implements View.OnClickListener {

	final PrecursorActivity activity;

	ShowDialogClickListener(PrecursorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showDialog(4);
	}
}
