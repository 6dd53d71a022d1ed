/*
 * Handler created by showRecharging that runs TipTicker and, on PAY_MESSAGE, launches the Alipay
 * payer again with the stored order data. When the payer starts, it replaces the progress dialog
 * with the payment one.
 */
package hk.caldatia.ucall.actrecharge;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import hk.caldatia.ucall.R;
import hk.garlevel.ucall.pay.AlipayPayer;
import hk.garlevel.ucall.view.ToastUtil;

final class PayHandler extends Handler {
	final RechargeChildActvity activity;

	PayHandler(RechargeChildActvity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case RechargeChildActvity.PAY_MESSAGE:
			// payInfo is set only once AlipayTask got a successful order, so before that the
			// message is ignored.
			if (activity.payInfo != null) {

				activity.paying = true;
				try {
					AlipayPayer alipay = new AlipayPayer();
					boolean started = alipay.pay(activity.payInfo,
							activity.mAlipayHandler, activity);
					if (started) {
						activity.dismissProgress();
						String msgProgress = activity
								.getString(R.string.recharge_childact_pay_money);
						Dialog newDialog = new Dialog(activity,
								R.style.diyDialog);
						newDialog.setContentView(R.layout.dialog_progress);
						TextView textView = (TextView) newDialog
								.findViewById(R.id.tvprogress);
						textView.setText(msgProgress);
						newDialog.show();
						activity.progressDialog = newDialog;
					}
				} catch (Exception e) {
					// A failure to launch only shows a toast; the screen stays at step 2.
					ToastUtil.showToast(activity, R.string.remote_call_failed);
				}
			}

			break;
		}
	}
}
