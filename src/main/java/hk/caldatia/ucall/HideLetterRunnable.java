/*
 * Hides ContactActivity's floating letter hint; LetterSelectListener posts this with a one-second
 * delay after each letter pick.
 */
package hk.caldatia.ucall;

import android.view.View;

final class HideLetterRunnable implements Runnable {
	
	final ContactActivity activity;
	
	private HideLetterRunnable(ContactActivity activity){
		this.activity = activity;
	}

	HideLetterRunnable(ContactActivity activity, byte unused){
		this(activity);
	}

	@Override
	public final void run() {
		activity.letterHint.setVisibility(View.GONE);
	}
}
