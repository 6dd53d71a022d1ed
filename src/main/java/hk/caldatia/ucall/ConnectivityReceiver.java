/*
 * Turns the system connectivity broadcast into messages for the three tab screens: 102 when the
 * broadcast reports no connectivity, 101 otherwise. Each screen's static handler is checked for
 * null first, so a screen without a handler simply misses the message. ContactHandler and
 * RechargeHandler show their network-settings bar on 102 and hide it on 101.
 */
package hk.caldatia.ucall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

final class ConnectivityReceiver extends BroadcastReceiver {
	
    final MainFramentActivity activity;
	
	private ConnectivityReceiver(MainFramentActivity activity) {
		this.activity = activity;
	}

	ConnectivityReceiver(MainFramentActivity activity, byte unused) {
		this(activity);
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Only CONNECTIVITY_ACTION is handled; any other action delivered here is ignored.
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			// The extra defaults to false, so a broadcast that lacks it counts as connected and
			// sends 101.
			boolean noConnectivity = intent.getBooleanExtra(
					ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
			if(noConnectivity){
				if(DialActivity.uiHandler != null){
					DialActivity.uiHandler.sendEmptyMessage(102);
				}
				if(ContactActivity.handler != null){
					ContactActivity.handler.sendEmptyMessage(102);
				}
				if(RechargeActivity.handler != null){
					RechargeActivity.handler.sendEmptyMessage(102);
				}
			}
			else{
				if(DialActivity.uiHandler != null){
					DialActivity.uiHandler.sendEmptyMessage(101);
				}
				if(ContactActivity.handler != null){
					ContactActivity.handler.sendEmptyMessage(101);
				}
				if(RechargeActivity.handler != null){
					RechargeActivity.handler.sendEmptyMessage(101);
				}
			}
		}
	}

}
