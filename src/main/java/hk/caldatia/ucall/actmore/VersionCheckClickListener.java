/*
 * Check-for-update button handler for AboutActivity. Without a network it shows the no-network
 * dialog. If the engine reports a check already running, it toasts a "checking" notice. Otherwise
 * it starts a VersionCheckTask and stores it in the activity's updateTask.
 */
package hk.caldatia.ucall.actmore;

import android.view.View;
import android.widget.Toast;

import hk.garlevel.ucall.download.AppUtil;
import hk.garlevel.ucall.view.Dialogs;
import hk.garlevel.ucall.view.ToastUtil;
import hk.caldatia.ucall.UCallApplication;

/**
 * 关于界面检测新版本的Listener
 */
final class VersionCheckClickListener implements View.OnClickListener {
	final AboutActivity activity;

	VersionCheckClickListener(AboutActivity act) {
		activity = act;
	}

	public final void onClick(View v) {
		if (AppUtil.isNetworkConnected()) {
			if (UCallApplication.getEngine().isCheckingVersion()) {
				ToastUtil.showToast(activity, "正在检测...",
						Toast.LENGTH_LONG);
			} else {
				activity.updateTask = new VersionCheckTask(activity);
				activity.updateTask.execute("");
			}
		} else {
			Dialogs.showNoNetworkDialog(activity);
		}
	}
}
