/*
 * Listens for broadcasts and, when the intent's data string mentions "alipay", posts PAY_MESSAGE
 * to the recharge activity's tipHandler if that handler is set.
 */
package hk.caldatia.ucall.actrecharge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import hk.garlevel.ucall.download.AppUtil;

final class AlipayReceiver extends BroadcastReceiver {
	
	final RechargeChildActvity activity;
	
	AlipayReceiver(RechargeChildActvity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String packageName = intent.getDataString();
		String packageLog = "packageName:" + packageName;
		AppUtil.reserveHook();//RECHARGE//LOG
		String actionLog = "intent.getAction():" + intent.getAction();
		AppUtil.reserveHook();//RECHARGE//LOG
		// getDataString returns null for an intent without data, so the null check must come
		// first; "alipay" may appear anywhere in the string.
		if (packageName != null && packageName.indexOf("alipay") >= 0){
			if (activity.tipHandler !=null) activity.tipHandler.sendEmptyMessage(RechargeChildActvity.PAY_MESSAGE);
		}
	}
	
}
