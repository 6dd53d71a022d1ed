/*
 * Dismisses the dialog passed to its constructor when clicked; nothing in the activity is changed.
 */
package hk.caldatia.ucall.actpre;

import android.view.View;

import hk.garlevel.ucall.view.CustomDialog;

final class DismissClickListener implements View.OnClickListener {

	final PrecursorActivity activity;
	private final CustomDialog dialog;

	DismissClickListener(PrecursorActivity activity, CustomDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
