/*
 * Forwards any broadcast it receives to DialActivity's static handler as message 8, and does
 * nothing when that handler is null; the intent's action and extras are not read.
 */
package hk.caldatia.ucall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DialStateReceiver extends BroadcastReceiver {
	
    final MainFramentActivity activity;
	
	private DialStateReceiver(MainFramentActivity activity) {
		this.activity = activity;
	}

	DialStateReceiver(MainFramentActivity activity, byte unused) {
		this(activity);
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		if(DialActivity.uiHandler != null){
			DialActivity.uiHandler.sendEmptyMessage(8);
		}
	}

}
