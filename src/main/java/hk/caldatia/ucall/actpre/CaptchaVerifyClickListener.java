/*
 * Validates the typed captcha and, if it passes, starts a LoginWithCodeTask that registers
 * preRegistNum with that code; short input or a registration already in progress only shows a
 * toast.
 */
package hk.caldatia.ucall.actpre;

import android.view.View;

import hk.garlevel.ucall.view.ToastUtil;
import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallApplication;

final class CaptchaVerifyClickListener implements View.OnClickListener {

	final PrecursorActivity activity;

	CaptchaVerifyClickListener(PrecursorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The trimmed text is stored on the activity before the check, so captcha holds even a
		// rejected value.
		activity.captcha = activity.captchaInput.getText().toString().trim();
		// Fewer than six characters is refused, e.g. "12345" after trimming; longer input is not
		// capped.
		if (activity.captcha.length() < 6) {
			ToastUtil.showToast(activity, R.string.captchaTooShort);
		}
		// 正在注册
		else if (UCallApplication.getEngine().isRegistering()) {
			ToastUtil.showToast(activity, R.string.submiting);
		} else {
			activity.codeLoginTask = new LoginWithCodeTask(activity);
			activity.codeLoginTask.execute(activity.preRegistNum, activity.captcha);
		}
	}
}
