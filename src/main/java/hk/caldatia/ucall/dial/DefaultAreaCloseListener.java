/*
 * Leaves the area selection screen with finish, discarding any selection that was not confirmed.
 */
package hk.caldatia.ucall.dial;

import android.view.View;

/**
 * 选择基础区域界面 返回按钮 的触摸点击 事件响应类
 */
final class DefaultAreaCloseListener implements View.OnClickListener {

	final DefaultAreaActivity activity;
	DefaultAreaCloseListener(DefaultAreaActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
