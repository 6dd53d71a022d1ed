/*
 * Drives RechargeActivity's banner flipper and network bar by message code. Code 1 shows the next
 * banner and sends itself again after 5 seconds, but only while center page 2 is current, so the
 * loop ends once another page is showing.
 */
package hk.caldatia.ucall;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import hk.garlevel.ucall.download.AppUtil;

final class RechargeHandler extends Handler {
	
	final RechargeActivity activity;
	
	RechargeHandler(RechargeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			AppUtil.reserveHook();
			if(activity.mainActivity.getCenterPage() == 2){
				activity.flipper.showNext();
				sendEmptyMessageDelayed(1, 5 * 1000);
			}
			break;
		// Code 100 starts flipping on page 2 and stops it on any other page; 103 only starts and
		// 104 only stops.
		case 100:
			if(activity.mainActivity.getCenterPage() == 2){
				activity.startFlipping();
			} else {
				AppUtil.reserveHook();
				RechargeActivity.stopFlipping();
			}
			break;
		// Codes 101 and 102 come from ConnectivityReceiver and hide or show the network-settings
		// bar.
		case 101:
			activity.networkSetView.setVisibility(View.GONE);
			break;
		case 102:			
			activity.networkSetView.setVisibility(View.VISIBLE);
			break;
		case 103:	
			if(activity.mainActivity.getCenterPage() == 2){
				activity.startFlipping();
			}
			break;
		case 104:
			AppUtil.reserveHook();
			RechargeActivity.stopFlipping();
			break;
		}
	}
}
