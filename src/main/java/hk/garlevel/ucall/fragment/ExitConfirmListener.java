/*
 * Handles the exit button of the logout dialog: it calls AppUtil.reinitApp and then dismisses the
 * dialog it was given.
 */
package hk.garlevel.ucall.fragment;

import android.view.View;

import hk.garlevel.ucall.download.AppUtil;
import hk.garlevel.ucall.view.CustomDialog;

/**
 * 确认退出的监听器
 * 
 * 
 */
final class ExitConfirmListener implements View.OnClickListener
{
	final LogoutClickListener logoutClickListener;
	private final CustomDialog dialog;
	
	ExitConfirmListener(final LogoutClickListener inLogoutClickListener, final CustomDialog inDialog)
	{
		logoutClickListener = inLogoutClickListener;
		dialog = inDialog;
	}

	@Override
	public final void onClick(View v)
	{
		AppUtil.reinitApp();
		dialog.dismiss();

	}

}
