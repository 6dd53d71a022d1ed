/*
 * Requests a registration captcha for a phone off the UI thread while dialog 6 shows and the
 * resend countdown runs. For the current user no request is sent; the captcha is built locally
 * with NDKUtil and filled in. A successful response flips registFlipper to child 1 and records the
 * request in the limiter, while a failure shows its desc, first returning to view 3 when reverse
 * is 0.
 */
package hk.caldatia.ucall.actpre;

import android.os.AsyncTask;
import android.widget.Toast;

import hk.garlevel.ucall.view.ToastUtil;
import hk.garlevel.util.NDKUtil;
import hk.garlevel.ucall.download.AppUtil;
import hk.garlevel.ucall.api.CaptchaResp;
import hk.caldatia.ucall.UCallApplication;

final class RegisterTask extends AsyncTask<String, Void, CaptchaResp> {

	/**
	 * Saved in doInBackground so onPostExecute can repeat the current-user check on the same
	 * number.
	 */
	String phone = "";
	final PrecursorActivity activity;

	RegisterTask(PrecursorActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final CaptchaResp doInBackground(String... params) {
		phone = params[0];
		// For the current user the result is null, so onPostExecute only fills the local captcha.
		return AppUtil.isCurrentUser(phone) ? null : UCallApplication
				.getEngine().requestCaptcha(params[0], "reg");
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
		activity.removeDialog(6);
	}

	@Override
	protected final void onPostExecute(CaptchaResp result) {
		super.onPostExecute(result);
		activity.removeDialog(6);
		if (AppUtil.isCurrentUser(phone)) {
			activity.fillCaptcha(NDKUtil.dateCaptcha(phone, 'R'));
		}
		if (result != null) {
			if ("success"
					.equals(result.result)) {
				activity.registFlipper
						.setDisplayedChild(1);
				activity.registFlipper.startFlipping();
				// Only a successful request is counted against the limiter.
				UCallApplication.getEngine().getCaptchaLimiter().recordRegist();
			} else {
				if (result.reverse == 0) {
					activity.showView(3, true);
				}
				ToastUtil.showToast(activity, result.desc, Toast.LENGTH_LONG);
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// The countdown is reset to 60 and the captcha button disabled before countdownTask is
		// posted, so each request starts counting from 60.
		activity.countdown = 60;
		activity.captchaButton.setEnabled(false);
		activity.handler.post(activity.countdownTask);
		activity.showDialog(6);
	}
}
