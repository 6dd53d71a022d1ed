/*
 * Switches MainFramentActivity's center fragment to the tab number in the broadcast's "index"
 * extra, using tab 0 when the extra is missing.
 */
package hk.caldatia.ucall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TabIndexReceiver extends BroadcastReceiver {
	
    final MainFramentActivity activity;
	
	private TabIndexReceiver(MainFramentActivity activity) {
		this.activity = activity;
	}

	TabIndexReceiver(MainFramentActivity activity, byte unused) {
		this(activity);
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		int index = intent.getIntExtra("index", 0);
		activity.centerFragment.selectTab(index);
	}

}
