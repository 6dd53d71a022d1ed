/*
 * Opens NetworkDisconnectActivity when the contacts screen's network bar is tapped; ContactHandler
 * shows that bar on message 102.
 */
package hk.caldatia.ucall;

import android.content.Intent;
import android.view.View;

import hk.caldatia.ucall.actother.NetworkDisconnectActivity;

final class ContactNetworkClickListener implements View.OnClickListener {
	
	final ContactActivity activity;
	
	ContactNetworkClickListener(ContactActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, NetworkDisconnectActivity.class);   
        activity.startActivity(intent);
	}

}
