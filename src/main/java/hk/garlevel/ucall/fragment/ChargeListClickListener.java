package hk.garlevel.ucall.fragment;

import android.view.View;

import hk.garlevel.ucall.download.AppUtil;
import hk.garlevel.ucall.view.Dialogs;
import hk.caldatia.ucall.UCallApplication;

/**
 * 点击“缴费记录”的监听器类。
 * 
 * 
 */
final class ChargeListClickListener implements View.OnClickListener
{
	final RightFragment fragment;
	
	ChargeListClickListener(final RightFragment inFragment)
	{
		fragment = inFragment;

	}

	@Override
	public final void onClick(View v)
	{
		// The network check comes first. The recharge history opens only when both the network
		// check and checkLogin(true) pass.
		if (!AppUtil.isNetworkConnected())
			Dialogs.showNoNetworkDialog(fragment.activity);
		else if (UCallApplication.getEngine().checkLogin(true))
			AppUtil.openRechargeHistory();

	}

}
