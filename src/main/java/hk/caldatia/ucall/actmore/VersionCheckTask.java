/*
 * Asks the engine for version information off the UI thread for AboutActivity, with the activity's
 * dialog 1 shown until the reply arrives or the task is cancelled. A success reply with an empty
 * verurl clears the stored version URL, description and state and shows dialog 2. A success reply
 * with a URL opens VersionDialogActivity with hasNew, verdesc and verurl extras. Any other
 * non-null reply shows dialog 2.
 */
package hk.caldatia.ucall.actmore;

import android.content.Intent;
import android.os.AsyncTask;

import hk.garlevel.ucall.api.VersionResp;
import hk.caldatia.ucall.UCallApplication;
import hk.caldatia.ucall.actother.VersionDialogActivity;

/**
 * 关于界面检测新版本的异步任务
 */
public final class VersionCheckTask extends AsyncTask<Object, Object, VersionResp> {
	final AboutActivity activity;

	public VersionCheckTask(AboutActivity act) {
		activity = act;
	}

	/**
	 * Any exception gives the default, unparsed reply, which onPostExecute treats as non-success.
	 */
	private static VersionResp loadVersion() {
		VersionResp resp = null;
		try {
			resp = UCallApplication.getEngine().checkVersion();
		} catch (Exception e) {
			resp = new VersionResp(null);
		}
		return resp;
	}

	@Override
	protected final VersionResp doInBackground(Object... params) {
		return loadVersion();
	}

	/**
	 * Dialog 1 must be removed here because a cancelled task never reaches onPostExecute.
	 */
	@Override
	protected final void onCancelled() {
		activity.removeDialog(1);
		super.onCancelled();
	}

	@Override
	protected final void onPostExecute(VersionResp resp) {
		super.onPostExecute(resp);
		activity.removeDialog(1);
		if (resp != null) {
			if ("success".equals(resp.result)) {
				if (!(resp.verurl.length() > 0)) {
					activity.engineInfo.setVerUrl("");
					activity.engineInfo.setVerDesc("");
					activity.engineInfo.setVerState(0);
					activity.showDialog(2);
				} else {
					Intent openVerDialog = new Intent(activity,
							VersionDialogActivity.class);
					openVerDialog.putExtra("hasNew", true);
					openVerDialog.putExtra("verdesc", resp.verdesc);
					openVerDialog.putExtra("verurl", resp.verurl);
					activity.startActivity(openVerDialog);
				}
			} else {
				activity.showDialog(2);
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showDialog(1);
	}
}
