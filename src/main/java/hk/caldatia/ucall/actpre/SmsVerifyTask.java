/*
 * Requests a registration captcha with dialog 2 shown, skipping the network for the current user.
 * Success or the current user moves to view 2; a failure with reverse 0 returns to view 3,
 * otherwise result_default gives a timeout toast and any other result a server-busy toast.
 */
package hk.caldatia.ucall.actpre;

import android.os.AsyncTask;

import hk.garlevel.ucall.view.ToastUtil;
import hk.garlevel.ucall.download.AppUtil;
import hk.garlevel.ucall.api.CaptchaResp;
import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallApplication;

final class SmsVerifyTask extends AsyncTask<String, Void, CaptchaResp> {

	String phone = "";
	final PrecursorActivity activity;

	SmsVerifyTask(PrecursorActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final CaptchaResp doInBackground(String... params) {
		phone = params[0];
		return AppUtil.isCurrentUser(params[0]) ? null
				: UCallApplication.getEngine().requestCaptcha(
						params[0], "reg");
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
		activity.removeDialog(2);
	}

	@Override
	protected final void onPostExecute(CaptchaResp result) {
		super.onPostExecute(result);
		// Dialog 2 is removed first, so a null response for another user ends with nothing shown.
		activity.removeDialog(2);
		// The current-user check comes first, so such a number reaches view 2 without the limiter
		// being touched.
		if (AppUtil.isCurrentUser(phone)) {
			activity.showView(2, true);
		} else if (result != null) {
			if ("success".equals(result.result)) {
				// The request is recorded in the limiter only on success, under today's period, which
				// canRegist() starts when the stored one is another day's.
				UCallApplication.getEngine().getCaptchaLimiter().canRegist();
				UCallApplication.getEngine().getCaptchaLimiter().recordRegist();
				activity.showView(2,
						true);
			} else if (result.reverse == 0) {
				activity.showView(3, true);
			} else if ("result_default".equals(result.result)) {
				ToastUtil.showToast(activity, R.string.nettimeout);
			} else {
				ToastUtil.showToast(activity, R.string.serverBusy);
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showDialog(2);
	}
}
