/*
 * Back arrow on the input screen; it routes through goBack, which at step 0 performs the normal
 * back action.
 */
package hk.caldatia.ucall.actrecharge;

import android.view.View;
import android.view.View.OnClickListener;

final class HeaderBackListener implements OnClickListener {
	final RechargeChildActvity activity;

	HeaderBackListener(RechargeChildActvity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goBack();
	}
}
