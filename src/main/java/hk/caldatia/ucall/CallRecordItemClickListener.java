/*
 * Dials the number of a tapped call-log row after a 40 ms vibration. Without a network connection
 * it shows the no-network dialog instead, and it does nothing while filteredLogs is null.
 */
package hk.caldatia.ucall;

import android.view.View;

import hk.garlevel.ucall.data.CallLogRecord;
import hk.garlevel.ucall.download.AppUtil;
import hk.garlevel.ucall.view.Dialogs;

final class CallRecordItemClickListener implements android.view.View.OnClickListener {
    final DialActivity activity;

    CallRecordItemClickListener(DialActivity dialActivity)
    {
        activity = dialActivity;
    }
	
	@Override
	public final void onClick(View v) {
		activity.vibrator.vibrate(new long[] { 0, 40 }, -1);
		if (activity.filteredLogs != null) {
			if (AppUtil.isNetworkConnected()) {
				// The view's tag must hold the row's position in filteredLogs as text: tag "3"
				// selects the fourth record, and a non-numeric tag throws NumberFormatException.
				String telnum = ((CallLogRecord) activity.filteredLogs.get(Integer
						.parseInt(v.getTag().toString()))).getTelNum();
				activity.dial(telnum);
			} else {
				Dialogs.showNoNetworkDialog(activity);
			}
		}
	}


}
