/*
 * Opens dialog 1, the amount list built in onCreateDialog for the current card type.
 */
package hk.caldatia.ucall.actrecharge;

import android.view.View;
import android.view.View.OnClickListener;

final class ShowMoneyListener implements OnClickListener {
	final RechargeChildActvity activity;

	ShowMoneyListener(RechargeChildActvity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showDialog(1);
	}
}
