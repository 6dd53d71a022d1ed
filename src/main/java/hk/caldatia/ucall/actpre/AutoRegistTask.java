/*
 * Runs as an AsyncTask in three steps: onPreExecute shows progress dialog 3, doInBackground asks
 * the engine to register the device's number, and onPostExecute removes the dialog and then either
 * logs in or shows the server's text.
 */
package hk.caldatia.ucall.actpre;

import android.os.AsyncTask;
import android.widget.Toast;

import hk.garlevel.ucall.view.ToastUtil;
import hk.garlevel.ucall.api.TelRegResp;
import hk.caldatia.ucall.UCallApplication;

/**
 * One-tap registration, started by the OK of dialog 9: registers this phone's own number
 * ("tel-reg"). Success is handled as a login via onLoginSucceeded; dialog 3 shows meanwhile.
 */
class AutoRegistTask extends AsyncTask<String, Void, TelRegResp> {

	final PrecursorActivity activity;

	AutoRegistTask(PrecursorActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final TelRegResp doInBackground(String... params) {
		// Runs on the worker thread. The number is read from the engine's phone info at run time,
		// so any execute params are ignored.
		return UCallApplication.getEngine().telRegister(
				UCallApplication.getEngine().getPhoneInfo().getPhoneNumber());
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
		// onPostExecute is not called after a cancel (as onDestroy does), so dialog 3 is removed
		// here instead.
		activity.removeDialog(3);
	}

	@Override
	protected final void onPostExecute(TelRegResp result) {
		super.onPostExecute(result);
		activity.removeDialog(3);
		// A null response ends quietly, with no toast and no login, after the dialog is already
		// gone.
		if (result == null) {
			return;
		}
		// Only the exact result "success" logs in. Any other value shows desc as a long toast and
		// stays on this screen.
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
