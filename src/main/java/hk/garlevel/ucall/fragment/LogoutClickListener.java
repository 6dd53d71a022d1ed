/*
 * Shows a three-button confirmation dialog. OK exits through ExitConfirmListener, the neutral
 * button logs out through LogoutConfirmListener, and cancel uses DismissListener. Each handler
 * receives the dialog so it can close it.
 */
package hk.garlevel.ucall.fragment;

import android.view.View;

import hk.garlevel.ucall.view.CustomDialog;
import hk.caldatia.ucall.R;

/**
 * 点击“注销/退出”的监听器类，点击后需要用户进行确认
 * 
 * 
 */
final class LogoutClickListener implements View.OnClickListener
{
	final RightFragment fragment;
	
	LogoutClickListener(final RightFragment inFragment)
	{
		fragment = inFragment;

	}

	@Override
	public final void onClick(View v)
	{
		CustomDialog dialog = new CustomDialog(fragment.activity);
		dialog.setTitle(R.string.pros);
		dialog.setTitleIcon(R.drawable.dialog_img_top);
		dialog.addMessage(R.string.exitsure); // 设置提示语
		dialog.setOkButton(R.string.exit, new ExitConfirmListener(this, dialog)); // 设置确定按钮
		dialog.setNeutralButton(R.string.logout, new LogoutConfirmListener(this, dialog)); // 设置中间按钮
		dialog.setCancelButton(R.string.cancel, new DismissListener(this, dialog)); // 设置取消按钮
		dialog.show(); // 显示退出提示框

	}

}
