/*
 * Requests an Alipay order from the engine off the UI thread. Back on the UI thread, it either
 * launches the Alipay payer with the returned data or records the failure and schedules the result
 * screen. On launch, the payer is given mAlipayHandler for its outcome. The payment progress
 * dialog is stored in progressDialog so dismissProgress can close it later.
 */
package hk.caldatia.ucall.actrecharge;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.TextView;

import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallApplication;
import hk.garlevel.ucall.api.AlipayChargeResp;
import hk.garlevel.ucall.pay.AlipayPayer;
import hk.garlevel.ucall.view.ToastUtil;

final class AlipayTask extends AsyncTask<String, Void, AlipayChargeResp> {
	final RechargeChildActvity activity;

	private AlipayTask(RechargeChildActvity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored; it only selects this package-visible constructor.
	 */
	AlipayTask(RechargeChildActvity activity, byte unused) {
		this(activity);
	}

	private AlipayChargeResp pay() {
		AlipayChargeResp acr = null;

		try {
			// The amount is sent in cents, e.g. "50" gives 5000. Any parse or network exception
			// gives the default failure.
			int money = (int) (100 * Double.parseDouble(activity.order.getMoneyValue()));
			acr = UCallApplication.getEngine().alipayCharge(money,	activity.orderNote);
		} catch (Exception e) {
			acr = new AlipayChargeResp(null);
		}

		return acr;
	}

	@Override
	protected AlipayChargeResp doInBackground(String... params) {
		return pay();
	}

	@Override
	protected void onPostExecute(AlipayChargeResp result) {
		super.onPostExecute(result);
		if (result != null) {
			// Stops the rotating tips started by showRecharging.
			if (activity.tipHandler != null && activity.tipTicker != null) {
				activity.tipHandler.removeCallbacks(activity.tipTicker);
			}
			if ("success".equals(result.result)) {
				// payInfo is kept so PayHandler can launch the payer again with the same order
				// data.
				activity.payInfo = result.aliData;
				activity.paying = true;
				try {
					AlipayPayer alipay = new AlipayPayer();
					boolean started = alipay.pay(activity.payInfo,
							activity.mAlipayHandler, activity);
					// If the payer does not start, the recharging screen stays up and no dialog
					// changes.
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
					ToastUtil.showToast(activity, R.string.remote_call_failed);
				}
			} else {
				activity.resultStatus = result.result;
				activity.resultMessage = result.desc;
				// Message 3 makes ResultHandler call showResult.
				activity.resultHandler.sendEmptyMessageDelayed(3, 1000);
			}
		}

	}
}
