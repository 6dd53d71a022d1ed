/*
 * Keeps the registered-number and attached-number radio buttons mutually exclusive, and stores the
 * chosen one as the current answer number.
 */
package hk.caldatia.ucall.dial;

import android.widget.CompoundButton;

import hk.caldatia.ucall.UCallApplication;

/**
 * SwitchAnstelActivity的checked事件处理类
 */
final class SwitchAnstelCheckListener implements CompoundButton.OnCheckedChangeListener {

	final SwitchAnstelActivity activity;
	
	SwitchAnstelCheckListener(SwitchAnstelActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton bt, boolean checked) {
		// Unchecked events are ignored, so clearing the other button here triggers no second save
		// or sync.
		if(checked){
			if(bt == activity.registTelRadio){
				activity.settings.setCurAnswerTelnum(activity.engineInfo.getPhoneNumber());
				activity.attachTelRadio.setChecked(false);
			}else if(bt == activity.attachTelRadio){
				activity.settings.setCurAnswerTelnum(activity.settings.getAttachTelnum());
				activity.registTelRadio.setChecked(false);
			}
			UCallApplication.getEngine().syncSettings();
		}
	}

}
