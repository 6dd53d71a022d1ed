/*
 * Opens AttachTelSetActivity when the clicked view is tapped, using the SwitchAnstelActivity it
 * holds as the launch context.
 */
package hk.caldatia.ucall.dial;

import android.content.Intent;
import android.view.View;

final class AttachTelClickListener implements View.OnClickListener {
	
	final SwitchAnstelActivity activity;
	
	AttachTelClickListener(SwitchAnstelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent subpage = new Intent(activity, AttachTelSetActivity.class);
		activity.startActivity(subpage);
	}
}
