/*
 * Opens DefaultAreaActivity with "setmajor" set to true, so that screen shows the major number's
 * city code instead of the attach one.
 */
package hk.caldatia.ucall.dial;

import android.content.Intent;
import android.view.View;

final class ModMajorCodeClickListener implements View.OnClickListener {
	
	final SwitchAnstelActivity activity;
	
	ModMajorCodeClickListener(SwitchAnstelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, DefaultAreaActivity.class);
		intent.putExtra("setmajor", true);
		activity.startActivity(intent);
	}
	
}
