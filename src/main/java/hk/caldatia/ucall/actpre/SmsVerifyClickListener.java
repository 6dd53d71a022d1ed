/*
 * Handles the confirm press of dialog 1. The dialog is passed in because onCreateDialog builds the
 * listener together with the CustomDialog it belongs to.
 */
package hk.caldatia.ucall.actpre;

import android.view.View;

import hk.garlevel.ucall.view.CustomDialog;

/**
 * OK of dialog 1 (the number confirm): closes the dialog and sends the code request for
 * preRegistNum through SmsVerifyTask, which moves to view 2 on success.
 */
final class SmsVerifyClickListener implements View.OnClickListener {

	final PrecursorActivity activity;
	private final CustomDialog dialog;

	SmsVerifyClickListener(PrecursorActivity activity, CustomDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		// The number is read at click time from the same field onPrepareDialog put into the
		// dialog's text.
		new SmsVerifyTask(activity).execute(activity.preRegistNum);
	}
}
