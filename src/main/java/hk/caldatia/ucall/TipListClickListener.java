/*
 * Opens TipListActivity from the recharge screen when the view this listener is attached to is
 * tapped.
 */
package hk.caldatia.ucall;

import android.content.Intent;
import android.view.View;

import hk.caldatia.ucall.actmore.TipListActivity;

final class TipListClickListener implements View.OnClickListener {
	
	final RechargeActivity activity;
	
	TipListClickListener(RechargeActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, TipListActivity.class);   
		activity.startActivity(intent);
	}

}
