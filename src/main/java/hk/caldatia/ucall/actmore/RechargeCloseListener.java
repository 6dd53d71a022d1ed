/*
 * Close-button handler for AboutRechargeActivity: a click finishes the activity passed at
 * construction.
 */
package hk.caldatia.ucall.actmore;

import android.view.View;

final class RechargeCloseListener implements View.OnClickListener {
	final AboutRechargeActivity activity;

	RechargeCloseListener(AboutRechargeActivity act) {
		activity = act;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
