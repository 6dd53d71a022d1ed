/*
 * Switches the call log between all calls and missed calls only. Flipping the shared state chooses
 * which list the adapter shows and which icon the button wears, resets the stored item position to
 * -1, then asks the adapter to redraw.
 */
package hk.caldatia.ucall;

import android.view.View;

final class CallLogFilterListener implements View.OnClickListener {
	final DialActivity activity;

	CallLogFilterListener(DialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// -1 shows all calls, 3 shows missed calls only
		activity.callLogIconState = (activity.callLogIconState == -1) ? 3 : -1;
		activity.filteredLogs = (activity.callLogIconState == -1) ? activity.callLogs : activity.missedLogs;
		activity.switchCallLogButton.setImageResource((activity.callLogIconState == -1) ?
				R.drawable.bottom_calllogall_src : R.drawable.bottom_calllogmissed_src);
		activity.lastItemPosition = -1;
		activity.callLogAdapter.notifyDataSetChanged();
	}
}
