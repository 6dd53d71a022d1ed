/*
 * Maps the call-mode switch to the inverted setOpenVeryFree setting. Checked means shown-number
 * mode and unchecked means hidden-number mode, and the title and description are updated to match.
 */
package hk.caldatia.ucall.dial;

import android.widget.CompoundButton;

/**
 * 拨号模式界面 的选项改变 事件响应类
 */
final class SwitchCallModelCheckListener implements CompoundButton.OnCheckedChangeListener {

	final SwitchCallModelActivity activity;

	SwitchCallModelCheckListener(SwitchCallModelActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton bt, boolean ischecked) {
		if (ischecked) {
			activity.settings.setOpenVeryFree(false);
			activity.modeTitleView.setText("显号模式");
			// The shown number is read from the current answer number at the moment of switching.
			activity.modeDescView.setText("显示号码:" + activity.settings.getCurAnswerTelnum());
		} else {
			activity.settings.setOpenVeryFree(true);
			activity.modeTitleView.setText("隐号模式");
			activity.modeDescView.setText("对方不显示您的号码");	
		}
	}

}
