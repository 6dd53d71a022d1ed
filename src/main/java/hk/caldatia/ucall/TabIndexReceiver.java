package hk.caldatia.ucall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TabIndexReceiver extends BroadcastReceiver {
	
    final MainFramentActivity activity;
	
	private TabIndexReceiver(MainFramentActivity m) {
		activity = m;
	}

	TabIndexReceiver(MainFramentActivity m, byte unused) {
		this(m);
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		int index = intent.getIntExtra("index", 0);
		activity.centerFragment.selectTab(index);
	}

}
