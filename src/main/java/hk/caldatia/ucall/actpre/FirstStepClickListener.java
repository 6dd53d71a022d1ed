/*
 * Switches the activity to view 1 through showView(1, true) on click.
 */
package hk.caldatia.ucall.actpre;

import android.view.View;

final class FirstStepClickListener implements View.OnClickListener {

	final PrecursorActivity activity;

	FirstStepClickListener(PrecursorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showView(1, true);
	}
}
