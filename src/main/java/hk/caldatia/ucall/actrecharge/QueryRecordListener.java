/*
 * Handles a button on the recharge screen. It checks connectivity live through AppUtil, then
 * either shows the no-network dialog or opens the history page as a new task and finishes.
 */
package hk.caldatia.ucall.actrecharge;

import android.view.View;
import android.view.View.OnClickListener;

import hk.garlevel.ucall.download.AppUtil;
import hk.garlevel.ucall.view.Dialogs;

/**
 * Opens the recharge history and closes this activity.
 */
final class QueryRecordListener implements OnClickListener {
	final RechargeChildActvity activity;

	QueryRecordListener(RechargeChildActvity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		qryRecord();
	}
	
	private void qryRecord() {
		// Without a network it shows the dialog and stays on the result screen.
		if (!AppUtil.isNetworkConnected()) {
			Dialogs.showNoNetworkDialog(activity);
			return;
		}
		
		// The URL is built from the engine's current info server and the account's unumber.
		AppUtil.openRechargeHistory();
    	activity.finish();
	}
}
