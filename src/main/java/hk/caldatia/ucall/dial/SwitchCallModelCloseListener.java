/*
 * Closes the call-mode screen with finish; the switch listener has already saved any change.
 */
package hk.caldatia.ucall.dial;

import android.view.View;

/**
 * 拨号模式界面返回按钮 单击 的事件响应类
 */
final class SwitchCallModelCloseListener implements View.OnClickListener {

	final SwitchCallModelActivity activity;
	SwitchCallModelCloseListener(SwitchCallModelActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();	
	}

}
