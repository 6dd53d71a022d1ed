/*
 * Shows view 1 through showView(1, true), the same target FirstStepClickListener uses.
 */
package hk.caldatia.ucall.actpre;

import android.view.View;

final class SecondStepClickListener implements View.OnClickListener {

	final PrecursorActivity activity;

	SecondStepClickListener(PrecursorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showView(1, true);
	}
}
