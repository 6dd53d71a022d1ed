/*
 * Closes the AddAnstelActivity it was built with when its view is clicked, as for that screen's
 * back button.
 */
package hk.caldatia.ucall.dial;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	
	final AddAnstelActivity activity;
	
	FinishClickListener(AddAnstelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
