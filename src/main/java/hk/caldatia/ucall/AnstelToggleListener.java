/*
 * Dial-screen click handler that switches the current answer number between the account's own
 * phone and the stored anstel number. It writes both the number and its area code to the
 * activity's settings, then refreshes the two labels.
 */
package hk.caldatia.ucall;

import android.content.Intent;
import android.view.View;

import hk.caldatia.ucall.dial.AddAnstelActivity;

final class AnstelToggleListener implements View.OnClickListener {
	final DialActivity activity;

	AnstelToggleListener(DialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String anstel = activity.settings.getAttachTelnum();
		// With no anstel number stored there is nothing to switch to, so AddAnstelActivity opens
		// instead.
		if (anstel.length() == 0) {
			Intent intent = new Intent(activity,
					AddAnstelActivity.class);
			activity.startActivity(intent);
		} else {
			String area = activity.settings.getCurAnswerTelnum();
			String account = UCallApplication.getEngine().getAppInfo()
					.getPhoneNumber();
			// Toggle between the account number and the anstel number, and set the area code that
			// belongs to each.
			if (area.equals(account)) {
				activity.settings.setCurAnswerTelnum(anstel);
				activity.settings.setCurCityCode(activity.settings.getAttachCityCode());
			} else {
				activity.settings.setCurAnswerTelnum(account);
				activity.settings.setCurCityCode(activity.settings.getMajorCityCode());
			}
			// Labels are refreshed only after both settings have been written.
			activity.updateSwitchLabel();
			activity.updateAreaLabel();
		}
	}
}
