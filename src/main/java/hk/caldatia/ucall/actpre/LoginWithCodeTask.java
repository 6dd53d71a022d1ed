/*
 * Registers preRegistNum with the typed captcha through engine.register off the UI thread, showing
 * dialog 3 meanwhile. Success goes to onLoginSucceeded as a password login does; otherwise the
 * response desc appears as a long toast.
 */
package hk.caldatia.ucall.actpre;

import android.os.AsyncTask;
import android.widget.Toast;

import hk.garlevel.ucall.view.ToastUtil;
import hk.garlevel.ucall.api.RegisterResp;
import hk.caldatia.ucall.UCallApplication;

final class LoginWithCodeTask extends AsyncTask<String, Void, RegisterResp> {

	final PrecursorActivity activity;

	LoginWithCodeTask(PrecursorActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final RegisterResp doInBackground(String... params) {
		// params[0] is the phone and params[1] the captcha, as CaptchaVerifyClickListener supplies
		// them.
		return UCallApplication.getEngine().register(params[0],
				params[1]);
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
		activity.removeDialog(3);
	}

	@Override
	protected final void onPostExecute(RegisterResp result) {
		super.onPostExecute(result);
		activity.removeDialog(3);
		// A null response has already closed dialog 3 and shows nothing further.
		if (result == null) {
			return;
		}
		if ("success".equals(result.result)) {
			PrecursorActivity.onLoginSucceeded(activity);
		} else {
			ToastUtil.showToast(activity, result.desc, Toast.LENGTH_LONG);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showDialog(3);
	}
}
