/*
 * Clicking this button finishes the attach screen through finishWithResult, the same action as the
 * retry listener.
 */
package hk.caldatia.ucall.dial;

import android.view.View;

/**
 * 短信校验对话框 再次下发按钮 的触摸点击 响应监听类
 */
final class AttachTelSetResendListener implements View.OnClickListener {

	final AttachTelSetActivity activity;
	AttachTelSetResendListener(AttachTelSetActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finishWithResult();
	}

}
