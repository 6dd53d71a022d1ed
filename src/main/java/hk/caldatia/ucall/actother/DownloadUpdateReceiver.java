/*
 * Listens for the "hk.garlevel.ucall.DownloadUpdateUI" broadcast and refreshes
 * DownloadFileActivity's list. It builds a fresh DownloadListAdapter and sets it on listView,
 * which rebinds every row from the current downloads.
 */
package hk.caldatia.ucall.actother;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DownloadUpdateReceiver extends BroadcastReceiver {

	final DownloadFileActivity activity;

	DownloadUpdateReceiver(DownloadFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("hk.garlevel.ucall.DownloadUpdateUI")) {
			activity.adapter = new DownloadListAdapter(activity);
			activity.listView.setAdapter(activity.adapter);
			return;
		}
	}

}
