/*
 * Toggles the contact search bar. Hiding it also hides the keyboard for searchEdit, and showing it
 * brings the keyboard up; both calls use the application instance as context.
 */
package hk.caldatia.ucall;

import android.view.View;

import hk.garlevel.ucall.download.AppUtil;

final class PanelToggleListener implements View.OnClickListener {
	
	final ContactActivity activity;
	
	PanelToggleListener(ContactActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.searchLayout.getVisibility() == View.VISIBLE) {
			activity.searchLayout.setVisibility(View.GONE);
			AppUtil.hideKeyboard(activity.searchEdit, UCallApplication.instance);
		} else {
			activity.searchLayout.setVisibility(View.VISIBLE);
			AppUtil.showKeyboard(activity.searchEdit, UCallApplication.instance);
		}
	}

}
