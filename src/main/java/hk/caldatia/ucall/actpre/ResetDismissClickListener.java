/*
 * Clears the activity's inputs through PrecursorActivity.clearInputs and then dismisses its
 * dialog; the reset runs first, so the dialog stays open if it throws.
 */
package hk.caldatia.ucall.actpre;

import android.view.View;

import hk.garlevel.ucall.view.CustomDialog;

final class ResetDismissClickListener implements View.OnClickListener {

	final PrecursorActivity activity;
	private final CustomDialog dialog;

	ResetDismissClickListener(PrecursorActivity activity, CustomDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		PrecursorActivity.clearInputs(activity);
		dialog.dismiss();
	}
}
