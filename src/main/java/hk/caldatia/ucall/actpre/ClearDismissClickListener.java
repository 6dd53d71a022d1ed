/*
 * Runs AppUtil.reserveHook() and then dismisses the dialog it was built with; because the hook
 * runs first, the dialog stays open if that call throws.
 */
package hk.caldatia.ucall.actpre;

import android.view.View;

import hk.garlevel.ucall.view.CustomDialog;
import hk.garlevel.ucall.download.AppUtil;

final class ClearDismissClickListener implements View.OnClickListener {

	final PrecursorActivity activity;
	private final CustomDialog dialog;

	ClearDismissClickListener(PrecursorActivity activity, CustomDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		AppUtil.reserveHook();
		dialog.dismiss();
	}
}
