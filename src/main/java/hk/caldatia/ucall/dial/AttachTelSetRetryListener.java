/*
 * Ends the attach screen through finishWithResult when clicked, exactly as the resend listener
 * does.
 */
package hk.caldatia.ucall.dial;

import android.view.View;

/**
 * 短信校验对话框 重试按钮 的触摸点击 响应监听类
 */
final class AttachTelSetRetryListener implements View.OnClickListener {

	final AttachTelSetActivity activity;
	
	AttachTelSetRetryListener(AttachTelSetActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finishWithResult();
	}

}
