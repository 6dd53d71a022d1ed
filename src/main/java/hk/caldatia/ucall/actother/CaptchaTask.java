/*
 * Background request for a password-reset captcha, started by CaptchaClickListener. onPreExecute
 * resets the countdown to 60, disables the button, starts the countdown runnable and shows dialog
 * 1. doInBackground asks the engine for a "pwd" captcha unless the number is the current user.
 * onPostExecute removes the dialog and fills a locally built code for the current user. It then
 * toasts the server's description and, on success, records the send time and the limiter entry.
 */
package hk.caldatia.ucall.actother;

import android.os.AsyncTask;
import android.widget.Toast;

import hk.garlevel.ucall.api.CaptchaResp;
import hk.garlevel.ucall.download.AppUtil;
import hk.garlevel.ucall.view.ToastUtil;
import hk.garlevel.util.NDKUtil;
import hk.caldatia.ucall.UCallApplication;

final class CaptchaTask extends AsyncTask {

	final ForgetPwdActivity activity;
	private String lastIdString = "";

	CaptchaTask(ForgetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// The number is kept so onPostExecute can repeat the current-user check and build the
		// local code from it.
		lastIdString=((String[]) params)[0];
		if(AppUtil.isCurrentUser(lastIdString)){
			// A null result skips the server call, so onPostExecute only removes the dialog and
			// fills the local code.
			return null;
		}
		return UCallApplication.getEngine().requestCaptcha(((String[]) params)[0], "pwd");
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
		// Dialog 1 is removed on cancel too, so the progress dialog shown in onPreExecute does not
		// stay open.
		this.activity.removeDialog(1);
	}

	@Override
	protected final void onPostExecute(Object result) {
		CaptchaResp resp = (CaptchaResp) result;
		super.onPostExecute(resp);
		this.activity.removeDialog(1);
		if(AppUtil.isCurrentUser(lastIdString)){
			String vCode=NDKUtil.dateCaptcha(lastIdString,'P');
			this.activity.fillCaptcha(vCode);
		}
		if (resp != null) {
			ToastUtil.showToast(this.activity, resp.desc, Toast.LENGTH_LONG);
			// Only an exact "success" result stamps smsObserver's last time and counts against the
			// reset limiter.
			if ("success".equals(resp.result)) {
				this.activity.smsObserver
						.setLastTime(System.currentTimeMillis());
				UCallApplication.getEngine().getCaptchaLimiter().recordResetPwd();
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		this.activity.countdown = 60;
		this.activity.getCaptchaButton.setEnabled(false);
		this.activity.handler.post(this.activity.countdownRunnable);
		this.activity.showDialog(1);
	}

}
