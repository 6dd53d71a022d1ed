/*
 * Checks the entered card lengths on the input screen and moves to the confirmation screen if they
 * pass.
 */
package hk.caldatia.ucall.actrecharge;

import android.view.View;
import android.view.View.OnClickListener;

import hk.caldatia.ucall.R;
import hk.garlevel.ucall.view.ToastUtil;

final class SubmitListener implements OnClickListener {
	final RechargeChildActvity activity;

	SubmitListener(RechargeChildActvity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String cardNumCopy;
		String cardPwdCopy;

		cardNumCopy = activity.etCardNum.getText().toString().trim();
		cardPwdCopy = activity.etCardPwd.getText().toString().trim();

		// UCall cards (type 4) need a password of at least 8 characters. Other types except Alipay
		// (5) need both number and password of at least 15, so a 14-digit number gets a toast.
		// Alipay passes unchecked.
		if (activity.cardType == 4 && cardPwdCopy.length() < 8) {

			ToastUtil.showToast(activity, R.string.cardNumorPwdTooShort);
		} else if (activity.cardType != 4 && activity.cardType != 5
				&& (cardNumCopy.length() < 15 || cardPwdCopy.length() < 15)) {

			ToastUtil.showToast(activity, R.string.cardNumorPwdTooShort);
		} else {
			// 进入确认信息界面
			activity.showConfirm();
		}
	}
}
