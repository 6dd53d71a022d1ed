/*
 * Confirm button of the logout dialog. It dismisses the dialog and marks the app info as logged
 * out. It then broadcasts the hk.caldatia.ucall.logout action, opens PrecursorActivity with
 * whichView set to 3, and finishes UserInfoActivity. Last of all it calls the engine's onLogout.
 */
package hk.caldatia.ucall.actmore;

import android.content.Intent;
import android.view.View;

import hk.garlevel.ucall.view.CustomDialog;
import hk.caldatia.ucall.UCallApplication;
import hk.caldatia.ucall.actpre.PrecursorActivity;

final class LogoutConfirmListener implements View.OnClickListener {
	final LogoutClickListener parent;
	private final CustomDialog dialog;

	LogoutConfirmListener(LogoutClickListener parent, CustomDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		dialog.dismiss();
		UCallApplication.getEngine().getAppInfo().setLogout(true);
		parent.activity.sendBroadcast(new Intent("hk.caldatia.ucall.logout"));
		Intent intent = new Intent(parent.activity, PrecursorActivity.class);
		intent.putExtra("whichView", 3);
		parent.activity.startActivity(intent);
		parent.activity.finish();
		UCallApplication.getEngine().onLogout();
	}
}
