/*
 * Runs engine.login(account, password) off the UI thread with dialog 5 shown for the duration.
 * Success hands off to PrecursorActivity.onLoginSucceeded, and any other result shows its desc as
 * a long toast.
 */
package hk.caldatia.ucall.actpre;

import android.os.AsyncTask;
import android.widget.Toast;

import hk.garlevel.ucall.view.ToastUtil;
import hk.garlevel.ucall.api.LoginResp;
import hk.caldatia.ucall.UCallApplication;

final class LoginTask extends AsyncTask<String, Void, LoginResp> {

	final PrecursorActivity activity;

	LoginTask(PrecursorActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final LoginResp doInBackground(String... params) {
		// params must hold the account and then the password, the order LoginClickListener passes
		// them in.
		return UCallApplication.getEngine().login(params[0],
				params[1]);
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
		// Cancellation also removes dialog 5, so the progress dialog is cleared whichever way the
		// task ends.
		activity.removeDialog(5);
	}

	@Override
	protected final void onPostExecute(LoginResp result) {
		super.onPostExecute(result);
		// The dialog is removed before the result is inspected, so a null response ends silently
		// with the dialog closed.
		activity.removeDialog(5);
		// 返回结果不为空
		if (result != null) {
			// 登录请求成功
			if ("success".equals(result.result)) {
				PrecursorActivity.onLoginSucceeded(activity);
			}
			// 登录请求失败
			else {
				ToastUtil.showToast(activity, result.desc, Toast.LENGTH_LONG);
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showDialog(5);
	}
}
