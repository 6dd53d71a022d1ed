/*
 * Refresh-balance button handler. With a network connection it starts a new AccountInfoLoadTask
 * and stores it on the activity, where onDestroy can cancel it; otherwise it shows the no-network
 * dialog.
 */
package hk.caldatia.ucall.actmore;

import android.view.View;

import hk.garlevel.ucall.download.AppUtil;
import hk.garlevel.ucall.view.Dialogs;

/**
 * 用户信息界面刷新余额的Listener
 */
final class UserInfoRefreshListener implements View.OnClickListener {
	final UserInfoActivity activity;

	UserInfoRefreshListener(UserInfoActivity act) {
		activity = act;
	}

	public final void onClick(View v) {
		if (AppUtil.isNetworkConnected()) {
			activity.loadTask = new AccountInfoLoadTask(activity);
			activity.loadTask.execute("");
		} else {
			Dialogs.showNoNetworkDialog(activity);
		}
	}
}
