/*
 * Runs the card recharge as a raw AsyncTask. doInBackground calls submitRecharge, which reads the
 * card number, password, amount and note from the activity and calls the engine. onPostExecute
 * then copies result and desc into the activity fields, stops the tip ticker and posts message 3
 * to resultHandler, which the activity handles. Everything after the engine call runs on the UI
 * thread.
 */
package hk.caldatia.ucall.actrecharge;

import android.os.AsyncTask;

import hk.garlevel.ucall.api.CardChargeResp;
import hk.caldatia.ucall.UCallApplication;

/**
 * Submits the card recharge off the UI thread and hands the result back to the activity.
 */
final class UCallRechargeTask extends AsyncTask {
	
	final RechargeChildActvity activity;
	
	UCallRechargeTask(RechargeChildActvity activity) {
		super();
		
		this.activity = activity;
	}
	
	private CardChargeResp submitRecharge() {
		CardChargeResp resp = null;
		try {
			// The order amount is a whole-number string scaled by 100, so "50" becomes 5000.
			int money = Integer.parseInt(activity.order.getMoneyValue()) * 100; 
			// Any exception here, including a non-numeric amount, gives the default failure.
			resp = UCallApplication.getEngine().cardCharge(activity.order.getCardNumber(), activity.order.getCardPassword(), money, activity.orderNote);
		} catch (Exception e) {
			// A failure gives a CardChargeResp built from null, so onPostExecute still fills the
			// fields and posts message 3.
			resp = new CardChargeResp(null);
		}
		return resp;
	}
	
    @Override
    protected Object doInBackground(Object... params) {
        return submitRecharge();
    }

    @Override
    protected void onPostExecute(Object result) {
    	// The cast is needed because the task uses raw types, so doInBackground's Object comes
    	// back untyped.
    	CardChargeResp resp = (CardChargeResp)result;
    	super.onPostExecute(resp);
    	if (resp != null) {
    		activity.resultStatus = resp.result;
    		activity.resultMessage = resp.desc;
    		// The tip ticker is stopped before result message 3 is posted 1000 ms later.
    		if (activity.tipHandler !=null && activity.tipTicker !=null) activity.tipHandler.removeCallbacks(activity.tipTicker);
    		// The delay holds the tip display for 1000 ms before the activity reacts to the
    		// result.
    		activity.resultHandler.sendEmptyMessageDelayed(3, 1000);
    	}
    }
	
}
