/*
 * One listener serves all four check boxes: the button's view id picks the setting, which receives
 * the new checked state.
 */
package hk.caldatia.ucall.actmore;

import android.widget.CompoundButton;

import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallApplication;

/**
 * Stores the state of SystemSetActivity's four check boxes; the engine's syncSettings makes the dial
 * page re-read them.
 */
final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SystemSetActivity activity;

	SwitchCheckListener(SystemSetActivity act) {
		activity = act;
	}

	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cbKeyVoice:
			activity.settings.setCallKeyVoice(isChecked);
			break;
		case R.id.cbKeyVibrator:
			activity.settings.setCallKeyShake(isChecked);
			break;
		case R.id.cbNotify:
			activity.settings.setDialIcon(isChecked);
			break;
		case R.id.cbCallMusic:
			activity.settings.setPlayDialingSound(isChecked);
			break;
		}
		// This runs after every change, even for an id that matches no case, and each time it
		// recomputes the current city code and sends the refresh.
		UCallApplication.getEngine().syncSettings();
	}
}
