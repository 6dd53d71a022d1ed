/*
 * Removes the confirm dialog opened by a child click, leaving the stored city code and
 * selectedChild as they were.
 */
package hk.caldatia.ucall.dial;

import android.view.View;

/**
 * DefaultAreaActivity的触摸取消事件响应类
 * <br/>
 * 事件： 在城市选择界面的触摸取消事件
 */
final class DefaultAreaCancelListener implements View.OnClickListener {

	final DefaultAreaActivity activity;
	DefaultAreaCancelListener(DefaultAreaActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.removeDialog(activity.prosDialogId);
	}

}
