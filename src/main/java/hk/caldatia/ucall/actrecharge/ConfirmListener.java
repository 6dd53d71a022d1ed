/*
 * Handles the confirm button: after network and login checks, it builds the order from the values
 * showConfirm captured. It then switches to the recharging screen and starts the background task
 * for the card type.
 */
package hk.caldatia.ucall.actrecharge;

import android.view.View;
import android.view.View.OnClickListener;

import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallApplication;
import hk.garlevel.ucall.download.AppUtil;
import hk.garlevel.ucall.model.Order;
import hk.garlevel.ucall.view.Dialogs;
import hk.garlevel.ucall.view.ToastUtil;

final class ConfirmListener implements OnClickListener {
	final RechargeChildActvity activity;

	ConfirmListener(RechargeChildActvity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!AppUtil.isNetworkConnected()) {
			AppUtil.reserveHookTwo();
			Dialogs.showNoNetworkDialog(activity);
			return;
		}
		boolean loggedIn = UCallApplication.getEngine().checkLogin(false);
		if (!loggedIn) {
			ToastUtil.showToast(activity, R.string.nologin);
			return;
		}
		// The tasks read the amount, card number and password from this order, not from the views.
		activity.order = new Order(activity.cardType, activity.cardTypeName,
				activity.money, activity.moneyValue, activity.cardNum,
				activity.cardPwd);
		activity.showRecharging();
		// Type 4 goes to UCallRechargeTask, type 5 to AlipayTask, and any other type to
		// RechargeTask.
		if (activity.cardType == 4) {
			activity.ucallTask = new UCallRechargeTask(activity);
			activity.ucallTask.execute("");// ucall
		} else if(activity.cardType == 5){
			activity.alipayTask = new AlipayTask(activity, (byte) 0);
			activity.alipayTask.execute("");// 支付宝
		}else {
			activity.rechargeTask = new RechargeTask(activity, (byte) 0);
			activity.rechargeTask.execute("");// 移动，联通，电信
		}
	}
}
