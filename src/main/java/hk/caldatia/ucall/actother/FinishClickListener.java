/*
 * Click listener that closes ForgetPwdActivity by calling finish on it.
 */
package hk.caldatia.ucall.actother;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

	final ForgetPwdActivity activity;

	FinishClickListener(ForgetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}

}
