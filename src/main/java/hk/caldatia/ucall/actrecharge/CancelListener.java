/*
 * Cancel callback for the amount dialog; it does nothing, so cancelling keeps whatever amount the
 * button already shows.
 */
package hk.caldatia.ucall.actrecharge;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

final class CancelListener implements OnCancelListener {
	final RechargeChildActvity activity;

	CancelListener(RechargeChildActvity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
