/*
 * Handles the register button: an account that already has a UNumber goes straight to
 * onLoginSucceeded; otherwise, if no registration is running and the network is up, a
 * StatusCheckTask starts and is kept on the activity.
 */
package hk.caldatia.ucall.actpre;

import android.view.View;
import android.widget.Toast;

import hk.garlevel.ucall.view.ToastUtil;
import hk.garlevel.ucall.view.Dialogs;
import hk.garlevel.ucall.download.AppUtil;
import hk.caldatia.ucall.UCallApplication;

final class RegisterClickListener implements View.OnClickListener {

	final PrecursorActivity activity;

	RegisterClickListener(PrecursorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// 已经注册
		if (activity.engineInfo.getUNumber().length() > 0) {
			PrecursorActivity.onLoginSucceeded(activity);
		}
		// 正在注册
		else if (UCallApplication.getEngine().isRegistering()) {
			// The toast text is a literal here rather than a string resource.
			ToastUtil.showToast(activity, "正在注册...", Toast.LENGTH_LONG);
		}
		// 网络不可用
		else if (!AppUtil.isNetworkConnected()) {
			Dialogs.showNoNetworkDialog(activity);
		} else {
			activity.statusCheckTask = new StatusCheckTask(activity);
			activity.statusCheckTask.execute("");
		}
	}
}
