/*
 * Sends taps on the recharge screen's payment tiles to RechargeChildActvity, with a "cardtype"
 * extra telling it which tile was chosen. The mobile, unicom, telecom and ucall tiles send 1 to 4,
 * Alipay sends 5, and any other view id sends 0. The Alipay tile first asks AlipayChecker whether
 * it is available and opens nothing when it is not.
 */
package hk.caldatia.ucall;

import android.content.Intent;
import android.view.View;

import hk.garlevel.ucall.pay.AlipayChecker;
import hk.caldatia.ucall.actrecharge.RechargeChildActvity;

final class CardTypeClickListener implements View.OnClickListener {
	
	final RechargeActivity activity;
	
	CardTypeClickListener(RechargeActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.linear_mobile:
			intent = new Intent();
			intent.putExtra("cardtype", 1);
			intent.setClass(activity, RechargeChildActvity.class);
			activity.startActivity(intent);
			break;
		case R.id.linear_unicom:
			intent = new Intent();
			intent.putExtra("cardtype", 2);
			intent.setClass(activity, RechargeChildActvity.class);
			activity.startActivity(intent);
			break;
		case R.id.linear_telecom:
			intent = new Intent();
			intent.putExtra("cardtype", 3);
			intent.setClass(activity, RechargeChildActvity.class);
			activity.startActivity(intent);
			break;
		case R.id.linear_ucall:
			intent = new Intent();
			intent.putExtra("cardtype", 4);
			intent.setClass(activity, RechargeChildActvity.class);
			activity.startActivity(intent);
			break;
		case R.id.linear_alipay:
			AlipayChecker checker = new AlipayChecker(activity);
			// A failed check ends the click here: no activity is started and this listener shows
			// no message.
			if(!checker.checkAvailable())
				break;
			intent = new Intent();
			intent.putExtra("cardtype", 5);
			intent.setClass(activity, RechargeChildActvity.class);
			activity.startActivity(intent);
			break;		
		// A view id that is not one of the tiles still opens the child screen, with card type 0.
		default:
			intent = new Intent();
			intent.putExtra("cardtype", 0);
			intent.setClass(activity, RechargeChildActvity.class);
			activity.startActivity(intent);
			break;
		}
	}

}
