/*
 * Runs the engine's password change off the UI thread for ModifyPwdActivity, with the activity's
 * dialog 1 shown while it runs. The dialog is removed on completion or cancellation. A non-null
 * reply is toasted with its desc text, and a "success" result also finishes the activity.
 */
package hk.caldatia.ucall.actmore;

import android.os.AsyncTask;
import android.widget.Toast;

import hk.garlevel.ucall.api.ServerResp;
import hk.garlevel.ucall.view.ToastUtil;
import hk.caldatia.ucall.UCallApplication;

final class ChangePwdTask extends AsyncTask<Object, Object, ServerResp> {
	final ModifyPwdActivity activity;

	ChangePwdTask(ModifyPwdActivity act) {
		activity = act;
	}

	@Override
	protected final ServerResp doInBackground(Object... params) {
		// The params are the String[] given to execute. Index 0 is the new password and index 1
		// the old one, passed on in that order.
		String[] passwords = (String[]) params;

		return UCallApplication.getEngine().modifyPassword(passwords[0], passwords[1]);
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();

		activity.removeDialog(1);
	}

	@Override
	protected final void onPostExecute(ServerResp resp) {
		super.onPostExecute(resp);

		activity.removeDialog(1);
		if (resp != null) {
			ToastUtil.showToast(activity.getApplicationContext(), resp.desc,
					Toast.LENGTH_LONG);
			if ("success".equals(resp.result)) {
				activity.finish();
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();

		activity.showDialog(1);
	}
}
