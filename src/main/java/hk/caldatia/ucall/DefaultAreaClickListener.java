/*
 * Opens the default-area screen with a boolean "setmajor" extra. The extra is true when the
 * current answer number in settings equals the phone number reported by the engine's app info.
 */
package hk.caldatia.ucall;

import android.content.Intent;
import android.view.View;

import hk.caldatia.ucall.dial.DefaultAreaActivity;

final class DefaultAreaClickListener implements View.OnClickListener {
	final DialActivity activity;

	DefaultAreaClickListener(DialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, DefaultAreaActivity.class);
		intent.putExtra("setmajor", activity.settings.getCurAnswerTelnum()
				.equals(UCallApplication.getEngine().getAppInfo().getPhoneNumber()));
		activity.startActivity(intent);
	}
}
