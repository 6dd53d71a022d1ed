/*
 * Starts AttachTelSetCheckTask from the verification dialog's confirm button and stores it in
 * setTelTask. The dialog is dismissed after the task starts or after the no-network dialog is
 * shown. It stays open while a captcha request is already running.
 */
package hk.caldatia.ucall.dial;

import android.view.View;

import hk.garlevel.ucall.download.AppUtil;
import hk.garlevel.ucall.view.CustomDialog;
import hk.garlevel.ucall.view.Dialogs;
import hk.garlevel.ucall.view.ToastUtil;
import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallApplication;

/**
 * 验证对话框 验证按钮 的触屏点击 事件响应监听类
 */
final class AttachTelSetVerifyListener implements View.OnClickListener {

	final AttachTelSetActivity activity;
	private final CustomDialog dialog;
	
	AttachTelSetVerifyListener(AttachTelSetActivity context, CustomDialog dialog) {
		super();
		this.activity = context;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if(AppUtil.isNetworkConnected()) {
			// isRequestingCaptcha prevents two overlapping captcha requests.
			if(!UCallApplication.getEngine().isRequestingCaptcha()) {
				activity.setTelTask = 
					new AttachTelSetCheckTask(activity, (byte)0);
				activity.setTelTask.execute("");
			} else {
				ToastUtil.showToast(activity, R.string.submiting);
				// 正在提交时保留对话框
				return;
			}
		} else {
			AppUtil.reserveHookTwo();
			Dialogs.showNoNetworkDialog(activity);
		}
		dialog.dismiss();
	}

}
