/*
 * Close-button handler for ModifyPwdActivity: a click finishes the activity and starts no password
 * change.
 */
package hk.caldatia.ucall.actmore;

import android.view.View;

/**
 * 修改密码界面关闭按钮的Listener
 */
final class ModifyPwdCloseListener implements View.OnClickListener {
	final ModifyPwdActivity activity;

	ModifyPwdCloseListener(ModifyPwdActivity act) {
		activity = act;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
