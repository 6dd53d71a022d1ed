/*
 * Back arrow on the recharging screen; goBack returns to input only once the Alipay payer has been
 * launched, otherwise it does nothing.
 */
package hk.caldatia.ucall.actrecharge;

import android.view.View;
import android.view.View.OnClickListener;

final class RechargingBackListener implements OnClickListener {
	final RechargeChildActvity activity;

	RechargingBackListener(RechargeChildActvity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goBack();
	}
}
