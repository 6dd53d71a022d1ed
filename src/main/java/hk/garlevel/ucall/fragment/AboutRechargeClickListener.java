/*
 * Starts the recharge information screen on click, using the left fragment's activity as the
 * intent's context and launching it through the fragment itself.
 */
package hk.garlevel.ucall.fragment;

import android.content.Intent;
import android.view.View;

import hk.caldatia.ucall.actmore.AboutRechargeActivity;

/**
 * 点击关于缴费的监听器类
 * 
 * 
 */
final class AboutRechargeClickListener implements View.OnClickListener
{
	final LeftFragment fragment;
	
	AboutRechargeClickListener(final LeftFragment inFragment)
	{
		fragment = inFragment;

	}

	@Override
	public final void onClick(View v)
	{
		Intent intent = new Intent(fragment.activity, AboutRechargeActivity.class);
		fragment.startActivity(intent);

	}

}
