/*
 * Click handler that dismisses the CustomDialog it was built with. The AboutActivity passed
 * alongside is kept in a package-visible field.
 */
package hk.caldatia.ucall.actmore;

import android.view.View;

import hk.garlevel.ucall.view.CustomDialog;

/**
 * 关于界面对话框的关闭Listener
 */
final class AboutDialogDismissListener implements View.OnClickListener {
	final AboutActivity activity;
	private final CustomDialog dialog;

	AboutDialogDismissListener(AboutActivity act, CustomDialog dialog) {
		activity = act;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		dialog.dismiss();
	}
}
