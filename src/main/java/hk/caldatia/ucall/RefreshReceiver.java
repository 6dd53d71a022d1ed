/*
 * For any broadcast delivered here, asks MainFramentActivity to show its system notifications; the
 * intent's action and extras are not read.
 */
package hk.caldatia.ucall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import hk.garlevel.ucall.download.AppUtil;

final class RefreshReceiver extends BroadcastReceiver {
	
    final MainFramentActivity activity;
	
	private RefreshReceiver(MainFramentActivity activity) {
		this.activity = activity;
	}

	RefreshReceiver(MainFramentActivity activity, byte unused) {
		this(activity);
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		AppUtil.reserveHook();
		activity.showSysNotifies();
	}

}
