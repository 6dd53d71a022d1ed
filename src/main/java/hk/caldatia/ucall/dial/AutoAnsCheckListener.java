/*
 * Saves each change of the auto-answer switch to settings at once and swaps the description text
 * between the on and off messages.
 */
package hk.caldatia.ucall.dial;

import android.widget.CompoundButton;

/**
 * 自动接听界面 选项改变 的事件响应类
 */
final class AutoAnsCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final AutoAnsActivity activity;
	
	AutoAnsCheckListener(AutoAnsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton bt, boolean ischecked) {
		if (ischecked) {
			activity.settings.setAutoAnswer(true);
			activity.descView.setText("自动接听回拨等待界面的电话");
		}else{
			activity.settings.setAutoAnswer(false);
			activity.descView.setText("自动接听功能已关闭");
		}
	}

}
