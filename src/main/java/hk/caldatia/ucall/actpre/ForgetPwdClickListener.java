/*
 * Opens ForgetPwdActivity on click with an explicit intent carrying no extras; the current
 * activity is not finished, so back returns to it.
 */
package hk.caldatia.ucall.actpre;

import android.content.Intent;
import android.view.View;

import hk.caldatia.ucall.actother.ForgetPwdActivity;

final class ForgetPwdClickListener implements View.OnClickListener {

	final PrecursorActivity activity;

	ForgetPwdClickListener(PrecursorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent toForgetPwd = new Intent(activity, ForgetPwdActivity.class);
		activity.startActivity(toForgetPwd);
	}
}
