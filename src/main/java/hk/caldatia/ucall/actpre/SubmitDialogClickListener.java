/*
 * Opens dialog 9 only when no registration is in progress and the network is connected; otherwise
 * it shows a submitting toast or the no-network dialog. No input is read or validated here.
 */
package hk.caldatia.ucall.actpre;

import android.view.View;

import hk.garlevel.ucall.view.ToastUtil;
import hk.garlevel.ucall.view.Dialogs;
import hk.garlevel.ucall.download.AppUtil;
import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallApplication;

final class SubmitDialogClickListener implements View.OnClickListener {

	final PrecursorActivity activity;

	SubmitDialogClickListener(PrecursorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// 正在注册
		if (UCallApplication.getEngine().isRegistering()) {
			ToastUtil.showToast(activity, R.string.submiting);
		}
		// 网络不可用
		else if (!AppUtil.isNetworkConnected()) {
			Dialogs.showNoNetworkDialog(activity);
		} else {
			activity.showDialog(9);
		}
	}
}
