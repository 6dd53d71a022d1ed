/*
 * Validates the password form of ModifyPwdActivity and starts a ChangePwdTask only if every check
 * passes. The trimmed old and new passwords are written to the activity's pendingOldPwd and
 * pendingNewPwd as they are read. They therefore hold the last entered values even when a later
 * check fails.
 */
package hk.caldatia.ucall.actmore;

import android.view.View;
import android.widget.Toast;

import hk.garlevel.ucall.download.AppUtil;
import hk.garlevel.ucall.view.Dialogs;
import hk.garlevel.ucall.view.ToastUtil;
import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallApplication;

/**
 * 修改密码界面确认按钮的Listener
 */
final class ModifyPwdSubmitListener implements View.OnClickListener {
	final ModifyPwdActivity activity;

	ModifyPwdSubmitListener(ModifyPwdActivity act) {
		activity = act;
	}

	public final void onClick(View v) {
		activity.pendingOldPwd = activity.oldPwdEdit.getText().toString()
				.trim();
		if (activity.pendingOldPwd.length() == 0) {
			ToastUtil.showToast(activity, R.string.oldpwdnotnull);
		} else {
			activity.pendingNewPwd = activity.newPwdEdit.getText().toString()
					.trim();
			if (activity.pendingNewPwd.length() == 0) {
				ToastUtil.showToast(activity, R.string.newpwdnotnull);
			} else {
				String re_password = activity.surePwdEdit.getText().toString()
						.trim();
				// Checks run in order, and the first failure shows its message: mismatch with the
				// confirmation field, then new equal to old, then no network, then a submission
				// already in progress in the engine.
				if (!activity.pendingNewPwd.equals(re_password)) {
					ToastUtil.showToast(activity, R.string.twoPwdNotSame);
				} else if (activity.pendingNewPwd
						.equals(activity.pendingOldPwd)) {
					ToastUtil.showToast(activity, "新密码与旧密码不能相同",
							Toast.LENGTH_LONG);
				} else if (!AppUtil.isNetworkConnected()) {
					AppUtil.updateNetworkState();
					Dialogs.showNoNetworkDialog(activity);
				} else if (UCallApplication.getEngine().isSubmitting()) {
					ToastUtil.showToast(activity, R.string.submiting);
				} else {
					activity.modifyTask = new ChangePwdTask(activity);
					activity.modifyTask.execute(new String[] {
							activity.pendingNewPwd, activity.pendingOldPwd });
				}
			}
		}
	}
}
