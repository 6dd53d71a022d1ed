package hk.caldatia.ucall.dial;

import android.content.Intent;
import android.view.View;

final class ModMajorCodeClickListener implements View.OnClickListener {
	
	final SwitchAnstelActivity activity;
	
	ModMajorCodeClickListener(SwitchAnstelActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		Intent i2 = new Intent(activity, DefaultAreaActivity.class);
		// The "setmajor" key must match the one DefaultAreaActivity reads. True edits the major
		// code.
		i2.putExtra("setmajor", true);
		activity.startActivity(i2);
	}
	
}
