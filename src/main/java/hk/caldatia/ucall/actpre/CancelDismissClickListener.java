/*
 * Dismisses the dialog it was built with when clicked, leaving the activity's fields and any
 * running task untouched.
 */
package hk.caldatia.ucall.actpre;

import android.view.View;

import hk.garlevel.ucall.view.CustomDialog;

final class CancelDismissClickListener implements View.OnClickListener {

	final PrecursorActivity activity;
	private final CustomDialog dialog;

	CancelDismissClickListener(PrecursorActivity activity, CustomDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
