/*
 * After a UCall recharge succeeds, opens the user info screen with refresh set. It finishes this
 * activity so back does not return to the result.
 */
package hk.caldatia.ucall.actrecharge;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import hk.caldatia.ucall.actmore.UserInfoActivity;

final class UserInfoListener implements OnClickListener {
	final RechargeChildActvity activity;

	UserInfoListener(RechargeChildActvity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, UserInfoActivity.class);
		intent.putExtra("refresh", true);
		activity.startActivity(intent);
		activity.finish();
	}
}
