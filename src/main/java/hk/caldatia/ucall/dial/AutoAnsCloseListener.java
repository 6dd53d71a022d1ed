/*
 * Closes the auto-answer screen with finish; the switch listener has already saved the setting.
 */
package hk.caldatia.ucall.dial;

import android.view.View;

/**
 * 自动接听界面 返回按钮 的单击事件响应类
 */
final class AutoAnsCloseListener implements View.OnClickListener {

	final AutoAnsActivity activity;
	AutoAnsCloseListener(AutoAnsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();	
	}

}
