package hk.caldatia.ucall.dial;

import android.content.Intent;
import android.view.View;

final class ModAttachCodeClickListener implements View.OnClickListener {
	
	final SwitchAnstelActivity activity;
	
	ModAttachCodeClickListener(SwitchAnstelActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		Intent i2 = new Intent(activity, DefaultAreaActivity.class);
		// False edits the attach code, the same as a missing extra.
		i2.putExtra("setmajor", false);
		activity.startActivity(i2);
	}
	
}
