/*
 * Validates the account and password fields and, if every check passes, starts a LoginTask with
 * both values and keeps it on the activity. Checks run in order: account format, non-empty
 * password, network, then whether a login is already in flight; the first failure shows its toast
 * or dialog and stops.
 */
package hk.caldatia.ucall.actpre;

import android.view.View;

import hk.garlevel.ucall.view.ToastUtil;
import hk.garlevel.ucall.view.Dialogs;
import hk.garlevel.ucall.download.AppUtil;
import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallApplication;

final class LoginClickListener implements View.OnClickListener {

	final PrecursorActivity activity;

	private LoginClickListener(PrecursorActivity activity) {
		this.activity = activity;
	}

	/**
	 * The only non-private constructor; the byte argument is ignored and only selects this
	 * overload.
	 */
	LoginClickListener(PrecursorActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public final void onClick(View v) {
		// 帐号不是手机号也不是ucall帐号
		String accountNumber = activity.usernameInput.getText().toString();
		// An account passes if AppUtil sees either a mobile number or at least six digits; only
		// one of the two needs to hold.
		if (!AppUtil.isMobileNumber(accountNumber)
				&& !AppUtil.isAtLeastSixDigits(accountNumber)) {
			ToastUtil.showToast(activity, R.string.inputmobileOrUNumbr);
		}
		// 输入的密码为空
		else {
			String password = activity.passwordInput.getText().toString();
			// Only an empty password is refused; neither field is trimmed, so a whitespace-only
			// password is sent as typed.
			if (password == null || password.length() == 0) {
				ToastUtil.showToast(activity, R.string.inputpassword);
			}
			// 网络不可用
			else if (!AppUtil.isNetworkConnected()) {
				Dialogs.showNoNetworkDialog(activity);
			}
			// 正在提交
			else if (UCallApplication.getEngine().isLoggingIn()) {
				ToastUtil.showToast(activity, R.string.submiting);
			} else {
				activity.loginTask = new LoginTask(activity);
				activity.loginTask.execute(accountNumber, password);
			}
		}
	}
}
