/*
 * Submits a card recharge to the engine in the background: number, password, amount in cents and
 * card type. When it returns, it stores the status and text on the activity, stops the tips and
 * schedules the result screen.
 */
package hk.caldatia.ucall.actrecharge;

import android.os.AsyncTask;

import hk.caldatia.ucall.UCallApplication;
import hk.garlevel.ucall.api.ChargeResp;

final class RechargeTask extends AsyncTask<String, Void, ChargeResp> {
	final RechargeChildActvity activity;

	private RechargeTask(RechargeChildActvity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored; it only selects this package-visible constructor.
	 */
	RechargeTask(RechargeChildActvity activity, byte unused) {
		this(activity);
	}

	private ChargeResp recharge() {
		ChargeResp cr = null;
		try {
			// Integer only: "50" gives 5000 cents; "12.5" throws, which shows the failure below.
			int money = 100 * Integer.parseInt(activity.order.getMoneyValue());
			cr = UCallApplication
					.getEngine()
					.cardCharge(activity.order.getCardNumber(), activity.order.getCardPassword(),
							money, activity.order.getCardType(),
							activity.orderNote);
		} catch (Exception e) {
			cr = new ChargeResp(null); // unparsed: the default failure and its text
		}

		return cr;
	}

	@Override
	protected ChargeResp doInBackground(String... params) {
		return recharge();
	}

	@Override
	protected void onPostExecute(ChargeResp result) {
		super.onPostExecute(result);
		// A null response leaves the recharging screen and its tips running.
		if (result != null) {
			activity.resultStatus = result.result;
			activity.resultMessage = result.desc;
			if (activity.tipHandler != null && activity.tipTicker != null) {
				activity.tipHandler.removeCallbacks(activity.tipTicker);
			}

			// After one second, ResultHandler shows success or failure based on resultStatus.
			activity.resultHandler.sendEmptyMessageDelayed(3, 1000);

		}

	}
}
