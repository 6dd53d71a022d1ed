/*
 * Close-button handler for BenefitActivity: every click finishes the activity supplied at
 * construction.
 */
package hk.caldatia.ucall.actmore;

import android.view.View;

final class BenefitCloseListener implements View.OnClickListener {
	final BenefitActivity activity;

	BenefitCloseListener(BenefitActivity act) {
		activity = act;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
