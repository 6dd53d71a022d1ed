/*
 * Fetches account data off the UI thread through the engine's loadAccountInfo and updates
 * UserInfoActivity around the call. onPreExecute swaps the refresh button for the progress bar.
 * onPostExecute swaps them back after either redrawing the views on a "success" result or toasting
 * the reply's desc text.
 */
package hk.caldatia.ucall.actmore;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import hk.garlevel.ucall.api.AccountResp;
import hk.garlevel.ucall.view.ToastUtil;
import hk.caldatia.ucall.UCallApplication;

final class AccountInfoLoadTask extends AsyncTask<Object, Object, AccountResp> {
	final UserInfoActivity activity;

	AccountInfoLoadTask(UserInfoActivity act) {
		activity = act;
	}

	@Override
	protected final AccountResp doInBackground(Object... params) {
		return UCallApplication.getEngine().loadAccountInfo();
	}

	@Override
	protected final void onPostExecute(AccountResp resp) {
		super.onPostExecute(resp);

		if ("success".equals(resp.result)) {
			activity.refreshViews();
		} else {
			ToastUtil.showToast(activity, resp.desc, Toast.LENGTH_LONG);
		}
		activity.loadProgress.setVisibility(View.GONE);
		activity.loadAccButton.setVisibility(View.VISIBLE);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();

		activity.loadProgress.setVisibility(View.VISIBLE);
		activity.loadAccButton.setVisibility(View.GONE);
	}
}
