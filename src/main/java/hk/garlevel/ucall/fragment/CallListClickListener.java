package hk.garlevel.ucall.fragment;

import android.view.View;

import hk.garlevel.ucall.download.AppUtil;
import hk.garlevel.ucall.view.Dialogs;
import hk.caldatia.ucall.UCallApplication;

/**
 * 点击“通话记录”的监听器类。
 * 
 * 
 */
final class CallListClickListener implements View.OnClickListener
{
	final RightFragment fragment;
	
	CallListClickListener(final RightFragment inFragment)
	{
		fragment = inFragment;

	}

	@Override
	public final void onClick(View v)
	{
		// The network check comes first. The history opens only when both the network check and
		// checkLogin(true) pass.
		if (!AppUtil.isNetworkConnected())
			Dialogs.showNoNetworkDialog(fragment.activity);
		else if (UCallApplication.getEngine().checkLogin(true))
			AppUtil.openCallHistory();

	}

}
