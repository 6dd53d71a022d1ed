package hk.caldatia.ucall;

import android.content.Intent;
import android.view.View;

import hk.caldatia.ucall.dial.AddAnstelActivity;

final class AnstelClickListener2 implements View.OnClickListener {
	final DialActivity activity;

	AnstelClickListener2(DialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String anstel = activity.settings.getAnstelNumber();
		// With no anstel number stored there is nothing to switch to, so AddAnstelActivity opens
		// instead.
		if (anstel.length() == 0) {
			Intent intent = new Intent(activity,
					AddAnstelActivity.class);
			activity.startActivity(intent);
		} else {
			String area = activity.settings.getCallerNumber();
			String account = UCallApplication.getEngine().getUserInfo()
					.getPhoneNumber();
			// Toggle between the account number and the anstel number, and set the area code that
			// belongs to each.
			if (area.equals(account)) {
				activity.settings.setCallerNumber(anstel);
				activity.settings.setAreaCode(activity.settings.getAnstelAreaCode());
			} else {
				activity.settings.setCallerNumber(account);
				activity.settings.setAreaCode(activity.settings.getMajorAreaCode());
			}
			// Labels are refreshed only after both settings have been written.
			activity.updateSwitchLabel();
			activity.updateAreaLabel();
		}
	}
}
