/*
 * Dismisses its confirmation dialog and then starts an AutoRegistTask, keeping it on the
 * activity's autoRegistTask field.
 */
package hk.caldatia.ucall.actpre;

import android.view.View;

import hk.garlevel.ucall.view.CustomDialog;

final class ConfirmTaskClickListener implements View.OnClickListener {

	final PrecursorActivity activity;
	private final CustomDialog dialog;

	ConfirmTaskClickListener(PrecursorActivity activity, CustomDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// The dialog is dismissed before execute(), so it is already closed when the task's
		// UI-thread callbacks begin.
		dialog.dismiss();
		activity.autoRegistTask = new AutoRegistTask(activity);
		activity.autoRegistTask.execute("");
	}
}
