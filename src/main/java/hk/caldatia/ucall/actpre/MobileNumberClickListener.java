/*
 * Saves the trimmed phone field as preRegistNum and, if it is a mobile number and the network is
 * up, opens dialog 1; otherwise it shows a toast or the no-network dialog.
 */
package hk.caldatia.ucall.actpre;

import android.view.View;

import hk.garlevel.ucall.view.ToastUtil;
import hk.garlevel.ucall.view.Dialogs;
import hk.garlevel.ucall.download.AppUtil;
import hk.caldatia.ucall.R;

final class MobileNumberClickListener implements View.OnClickListener {

	final PrecursorActivity activity;

	MobileNumberClickListener(PrecursorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Stored before validation, so preRegistNum keeps even a rejected number, and the captcha
		// steps read this field.
		activity.preRegistNum = activity.phoneInput.getText().toString().trim();
		if (!AppUtil.isMobileNumber(activity.preRegistNum)) {
			ToastUtil.showToast(activity, R.string.mobileNumError);
		}
		// 网络不可用
		else if (!AppUtil.isNetworkConnected()) {
			Dialogs.showNoNetworkDialog(activity);
		} else {
			activity.showDialog(1);
		}
	}
}
