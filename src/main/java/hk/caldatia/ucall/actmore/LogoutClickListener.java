/*
 * Logout button handler for UserInfoActivity. Each click builds and shows a fresh confirmation
 * CustomDialog. Its OK button goes to LogoutConfirmListener and its cancel button to
 * CancelDialogListener. Both receive this listener, which gives them the activity, and the dialog.
 */
package hk.caldatia.ucall.actmore;

import android.view.View;

import hk.garlevel.ucall.view.CustomDialog;
import hk.caldatia.ucall.R;

/**
 * 用户信息界面注销帐号的Listener
 */
final class LogoutClickListener implements View.OnClickListener {
	final UserInfoActivity activity;

	LogoutClickListener(UserInfoActivity act) {
		activity = act;
	}

	public final void onClick(View v) {
		final CustomDialog dialog = new CustomDialog(activity);
		dialog.setTitleText("注销登录确认");
		dialog.setTitleIcon(R.drawable.dialog_img_top);
		dialog.addMessageText("确认现在注销登录吗？");
		dialog.setOkButton("确定", new LogoutConfirmListener(this, dialog));
		dialog.setCancelButton("取消", new CancelDialogListener(this, dialog));
		dialog.show();
	}
}
