/*
 * Handles the get-captcha tap on ForgetPwdActivity. It shows the no-network dialog when offline.
 * It lets the request through only when the typed number is the current user or the engine's
 * captcha limiter allows a reset. It then checks the number format and that no submission is
 * running, and starts a CaptchaTask that it keeps on the activity.
 */
package hk.caldatia.ucall.actother;

import android.view.View;

import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallApplication;
import hk.garlevel.ucall.download.AppUtil;
import hk.garlevel.ucall.view.Dialogs;
import hk.garlevel.ucall.view.ToastUtil;

final class CaptchaClickListener implements View.OnClickListener {

	final ForgetPwdActivity activity;

	private CaptchaClickListener(ForgetPwdActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored; this constructor only gives package code a way into the
	 * private one.
	 */
	CaptchaClickListener(ForgetPwdActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public final void onClick(View v) {
		if (!AppUtil.isNetworkConnected()) {
			Dialogs.showNoNetworkDialog(this.activity);
			return;
		}
		String number = this.activity.usernameInput.getText().toString().trim();
		// The current user bypasses the limiter. Any other number needs canResetPwd, otherwise it
		// falls through to the limit toast at the end.
		if ((AppUtil.isCurrentUser(number))
				|| (UCallApplication.getEngine().getCaptchaLimiter().canResetPwd())) {
			if (!AppUtil.isMobileNumber(number)) {
				ToastUtil.showToast(this.activity, R.string.inputmobilenumber);
				return;
			}
			if (UCallApplication.getEngine().isSubmitting()) {
				ToastUtil.showToast(this.activity, R.string.submiting);
				return;
			}
			this.activity.captchaTask = new CaptchaTask(this.activity);
			// The number goes in as the only array element, which CaptchaTask reads back as
			// params[0].
			this.activity.captchaTask.execute(new String[]{number});
			return;
		}
		ToastUtil.showToast(this.activity, R.string.getCaptchaUpLimited);
	}

}
