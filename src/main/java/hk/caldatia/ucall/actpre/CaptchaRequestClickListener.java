package hk.caldatia.ucall.actpre;

import android.view.View;

import hk.garlevel.ucall.view.ToastUtil;
import hk.garlevel.ucall.view.Dialogs;
import hk.garlevel.ucall.download.AppUtil;
import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallApplication;

final class CaptchaRequestClickListener implements View.OnClickListener {

	final PrecursorActivity activity;

	CaptchaRequestClickListener(PrecursorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The current user bypasses the request limiter. Anyone else needs canRegist() before the
		// network and submit checks run, and a refusal shows the limit toast.
		if (AppUtil.isCurrentUser(activity.preRegistNum)
				|| UCallApplication.getEngine().getCaptchaLimiter().canRegist()) {
			// 网络不可用
			if (!AppUtil.isNetworkConnected()) {
				Dialogs.showNoNetworkDialog(activity);
			}
			// 正在提交
			else if (UCallApplication.getEngine().isSubmitting()) {
				ToastUtil.showToast(activity, R.string.submiting);
			} else {
				activity.registerTask = new RegisterTask(activity);
				activity.registerTask.execute(activity.preRegistNum);
			}

		} else {
			ToastUtil.showToast(activity, R.string.getCaptchaUpLimited);
		}
	}
}
