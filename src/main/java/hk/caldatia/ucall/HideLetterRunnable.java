package hk.caldatia.ucall;

import android.view.View;

final class HideLetterRunnable implements Runnable {
	
	final ContactActivity activity;
	
	private HideLetterRunnable(ContactActivity m){
		activity = m;
	}

	HideLetterRunnable(ContactActivity m, byte unused){
		this(m);
	}

	@Override
	public final void run() {
		activity.letterHint.setVisibility(View.GONE);
	}
}
