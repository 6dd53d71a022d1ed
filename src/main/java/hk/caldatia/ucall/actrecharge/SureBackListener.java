/*
 * Back arrow on the confirmation screen; at step 1 goBack rebuilds the input screen with the
 * captured values.
 */
package hk.caldatia.ucall.actrecharge;

import android.view.View;
import android.view.View.OnClickListener;

final class SureBackListener implements OnClickListener {
	final RechargeChildActvity activity;

	SureBackListener(RechargeChildActvity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goBack();
	}
}
