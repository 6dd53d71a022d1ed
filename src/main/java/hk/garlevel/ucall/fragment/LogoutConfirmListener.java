/*
 * Carries out logout after confirmation. It closes the dialog, sets the logout flag in the
 * engine's app info, broadcasts the logout action, starts PrecursorActivity with whichView set to
 * 3, and then calls the engine's onLogout.
 */
package hk.garlevel.ucall.fragment;

import android.content.Intent;
import android.view.View;

import hk.garlevel.ucall.view.CustomDialog;
import hk.caldatia.ucall.UCallApplication;
import hk.caldatia.ucall.UCallEngine;
import hk.caldatia.ucall.actpre.PrecursorActivity;

/**
 * 确认注销的监听器
 * 
 * 
 */
final class LogoutConfirmListener implements View.OnClickListener
{
	final LogoutClickListener logoutClickListener;
	private final CustomDialog dialog;
	
	LogoutConfirmListener(final LogoutClickListener inLogoutClickListener, final CustomDialog inDialog)
	{
		logoutClickListener = inLogoutClickListener;
		dialog = inDialog;
	}

	@Override
	public final void onClick(View v)
	{
		dialog.dismiss();
		// 设置注销标志
		final UCallEngine engine = UCallApplication.getEngine();
		engine.getAppInfo().setLogout(true);
		
		// 发送注销广播
		Intent intent = new Intent("hk.caldatia.ucall.logout");
		logoutClickListener.fragment.activity.sendBroadcast(intent);
		
		// 跳到前导界面
		intent = new Intent(logoutClickListener.fragment.activity, PrecursorActivity.class);
		intent.putExtra("whichView", 3);
		logoutClickListener.fragment.startActivity(intent);
		
		// onLogout runs last, after the broadcast and the navigation have been issued.
		engine.onLogout();

	}

}
