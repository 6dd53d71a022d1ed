package hk.caldatia.ucall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import hk.garlevel.ucall.download.AppUtil;

final class RefreshReceiver extends BroadcastReceiver {
	
    final MainFramentActivity activity;
	
	private RefreshReceiver(MainFramentActivity m) {
		activity = m;
	}

	RefreshReceiver(MainFramentActivity m, byte unused) {
		this(m);
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		AppUtil.reserveHook();
		activity.showSysNotifies();
	}

}
