/*
 * Shows view 3 through showView(3, true), the view the tasks also return to when a response has
 * reverse 0.
 */
package hk.caldatia.ucall.actpre;

import android.view.View;

final class ThirdStepClickListener implements View.OnClickListener {

	final PrecursorActivity activity;

	ThirdStepClickListener(PrecursorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showView(3, true);
	}
}
