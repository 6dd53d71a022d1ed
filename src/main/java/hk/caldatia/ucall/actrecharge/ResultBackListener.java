/*
 * Back arrow on the result screen; at step 3 goBack performs the normal back action.
 */
package hk.caldatia.ucall.actrecharge;

import android.view.View;
import android.view.View.OnClickListener;

final class ResultBackListener implements OnClickListener {
	final RechargeChildActvity activity;

	ResultBackListener(RechargeChildActvity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goBack();
	}
}
