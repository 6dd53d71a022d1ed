/*
 * Close-button handler for AccountInstructionActivity: any click finishes the activity passed in
 * at construction.
 */
package hk.caldatia.ucall.actmore;

import android.view.View;

final class AccountInstructionCloseListener implements View.OnClickListener {
	final AccountInstructionActivity activity;

	AccountInstructionCloseListener(AccountInstructionActivity act) {
		activity = act;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
