package hk.caldatia.ucall.actrecharge;

import android.os.AsyncTask;

import hk.garlevel.ucall.api.CardChargeResp;
import hk.caldatia.ucall.UCallApplication;

/**
 * Submits the card recharge off the UI thread and hands the result back to the activity.
 */
final class RechargeTask2 extends AsyncTask {
	
	final RechargeChildActvity activity;
	
	RechargeTask2(RechargeChildActvity a) {
		super();
		
		activity = a;
	}
	
	private CardChargeResp submitRecharge() {
		CardChargeResp rez = null;
		try {
			// The order amount is a whole-number string scaled by 100, so "50" becomes 5000.
			int uiMoney = Integer.parseInt(activity.order.getMoneyValue()) * 100; 
			// Any exception here, including a non-numeric amount, gives the default failure.
			rez = UCallApplication.getEngine().cardCharge(activity.order.getCardNumber(), activity.order.getCardPassword(), uiMoney, activity.orderNote);
		} catch (Exception e) {
			rez = new CardChargeResp(null);
		}
		return rez;
	}
	
    @Override
    protected Object doInBackground(Object... p) {
        return submitRecharge();
    }

    @Override
    protected void onPostExecute(Object result) {
    	CardChargeResp check = (CardChargeResp)result;
    	super.onPostExecute(check);
    	if (check != null) {
    		activity.resultStatus = check.result;
    		activity.resultMessage = check.desc;
    		// The tip ticker is stopped before result message 3 is posted 1000 ms later.
    		if (activity.tipHandler !=null && activity.tipTicker !=null) activity.tipHandler.removeCallbacks(activity.tipTicker);
    		activity.resultHandler.sendEmptyMessageDelayed(3, 1000);
    	}
    }
	
}
