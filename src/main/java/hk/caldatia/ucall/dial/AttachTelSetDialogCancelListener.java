package hk.caldatia.ucall.dial;

import android.view.View;

import hk.garlevel.ucall.view.CustomDialog;

/**
 * 验证对话框 取消按钮 的触摸事件响应监听类
 */
final class AttachTelSetDialogCancelListener implements View.OnClickListener {

	final AttachTelSetActivity activity;
	private final CustomDialog dialog;

	AttachTelSetDialogCancelListener(AttachTelSetActivity context, CustomDialog dialog) {
		super();
		this.activity = context;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// Only dismisses the dialog; telNumber and any running task are left unchanged.
		dialog.dismiss();
	}

}
