/*
 * Dismisses the CustomDialog passed to its constructor each time the bound view is clicked, and
 * does nothing else.
 */
package hk.caldatia.ucall;

import android.view.View;

import hk.garlevel.ucall.view.CustomDialog;

final class DismissClickListener implements android.view.View.OnClickListener {
	final DialActivity activity;
	private final CustomDialog dialog;
	
	DismissClickListener(DialActivity activity,CustomDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
