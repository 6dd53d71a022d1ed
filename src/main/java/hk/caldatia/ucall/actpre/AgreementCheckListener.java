/*
 * Mirrors the agreement checkbox onto the activity's submit button: ticking enables it and
 * unticking disables it, so submitting needs an explicit tick.
 */
package hk.caldatia.ucall.actpre;

import android.widget.CompoundButton;

final class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Activity whose submitButton is toggled; it is set once in the constructor.
	 */
	final PrecursorActivity activity;

	AgreementCheckListener(PrecursorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			activity.submitButton.setEnabled(true);
		} else {
			activity.submitButton.setEnabled(false);
		}
	}
}
