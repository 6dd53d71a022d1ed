/*
 * On click, builds an explicit intent for the account instruction screen from the left fragment's
 * activity and starts it through that fragment.
 */
package hk.garlevel.ucall.fragment;

import android.content.Intent;
import android.view.View;

import hk.caldatia.ucall.actmore.AccountInstructionActivity;

/**
 * 点击账户说明的监听器类
 * 
 * 
 */
final class AccountInstructionClickListener implements View.OnClickListener
{
	final LeftFragment fragment;
	
	AccountInstructionClickListener(final LeftFragment inFragment)
	{
		fragment = inFragment;

	}

	@Override
	public final void onClick(final View v)
	{
		Intent intent = new Intent(fragment.activity, AccountInstructionActivity.class);
		fragment.startActivity(intent);

	}

}
