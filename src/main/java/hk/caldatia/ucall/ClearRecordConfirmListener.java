/*
 * Closes its dialog and deletes call-log records through CallLogManager with both arguments -1. It
 * then reloads DialActivity's logs, filters them again by typedNumber and tells the list adapter
 * to redraw.
 */
package hk.caldatia.ucall;

import android.view.View;

import hk.garlevel.ucall.data.CallLogManager;
import hk.garlevel.ucall.view.CustomDialog;

final class ClearRecordConfirmListener implements android.view.View.OnClickListener {
    final DialActivity activity;
	private final CustomDialog dialog;
	
	ClearRecordConfirmListener(DialActivity activity,CustomDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
    	dialog.dismiss();
			CallLogManager.deleteRecords(-1, -1);
			activity.filteredLogs = null;
			activity.loadCallLogs();
			activity.filterCallLogs(activity.typedNumber);
			activity.callLogAdapter.notifyDataSetChanged();
	        
	}

}
