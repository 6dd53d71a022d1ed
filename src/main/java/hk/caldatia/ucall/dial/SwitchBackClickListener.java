/*
 * Closes the SwitchAnstelActivity it was built with when its view is clicked.
 */
package hk.caldatia.ucall.dial;

import android.view.View;

final class SwitchBackClickListener implements View.OnClickListener {
	
	final SwitchAnstelActivity activity;
	
	SwitchBackClickListener(SwitchAnstelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
