/*
 * Cancel button of the logout confirmation dialog built by LogoutClickListener. A click only
 * dismisses that dialog and changes no login state.
 */
package hk.caldatia.ucall.actmore;

import android.view.View;

import hk.garlevel.ucall.view.CustomDialog;

final class CancelDialogListener implements View.OnClickListener {
	final LogoutClickListener parent;
	private final CustomDialog dialog;

	CancelDialogListener(LogoutClickListener parent, CustomDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		dialog.dismiss();
	}
}
