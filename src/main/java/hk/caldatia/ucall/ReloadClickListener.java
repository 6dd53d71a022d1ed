/*
 * Binds a view's click to the dial activity's call-log popup, with a static helper called first.
 * The listener keeps no state besides the activity it was given.
 */
package hk.caldatia.ucall;

import android.view.View;

import hk.garlevel.ucall.download.AppUtil;

final class ReloadClickListener implements View.OnClickListener {
	final DialActivity activity;

	ReloadClickListener(DialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// AppUtil.reserveHook runs first, then the call-log popup opens.
		AppUtil.reserveHook();
		activity.showCallLogMorePopup();
	}
}
