/*
 * Opens the password change screen when clicked, with an explicit intent built from the right
 * fragment's activity and started by the fragment.
 */
package hk.garlevel.ucall.fragment;

import android.content.Intent;
import android.view.View;

import hk.caldatia.ucall.actmore.ModifyPwdActivity;

/**
 * 点击“修改密码”的监听器类
 * 
 * 
 */
final class ModifyPwdClickListener implements View.OnClickListener
{
	final RightFragment fragment;
	
	ModifyPwdClickListener(final RightFragment inFragment)
	{
		 fragment = inFragment;

	}

	@Override
	public final void onClick(View v)
	{
		Intent intent = new Intent(fragment.activity, ModifyPwdActivity.class);
		fragment.startActivity(intent);

	}

}
