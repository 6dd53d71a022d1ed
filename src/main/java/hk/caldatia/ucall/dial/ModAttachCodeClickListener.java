/*
 * Opens DefaultAreaActivity with "setmajor" set to false, so that screen shows the attach number's
 * city code instead of the major one.
 */
package hk.caldatia.ucall.dial;

import android.content.Intent;
import android.view.View;

final class ModAttachCodeClickListener implements View.OnClickListener {
	
	final SwitchAnstelActivity activity;
	
	ModAttachCodeClickListener(SwitchAnstelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, DefaultAreaActivity.class);
		intent.putExtra("setmajor", false);
		activity.startActivity(intent);
	}
	
}
