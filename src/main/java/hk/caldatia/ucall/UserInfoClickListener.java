/*
 * Opens the user-info screen from the dial activity and always puts the boolean "refresh" extra
 * into the intent as true.
 */
package hk.caldatia.ucall;

import android.content.Intent;
import android.view.View;

import hk.caldatia.ucall.actmore.UserInfoActivity;

final class UserInfoClickListener implements View.OnClickListener {
	final DialActivity activity;

	UserInfoClickListener(DialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, UserInfoActivity.class);
		intent.putExtra("refresh", true);
		activity.startActivity(intent);
	}
}
