/*
 * Opens the user information screen with the boolean extra refresh set to true, starting it from
 * the parent activity rather than through the fragment.
 */
package hk.garlevel.ucall.fragment;

import android.content.Intent;
import android.view.View;

import hk.caldatia.ucall.actmore.UserInfoActivity;

/**
 * 点击“用户信息”的监听器类，点击后需要进入 “用户信息”界面
 * 
 * 
 */
final class UserInfoClickListener implements View.OnClickListener
{
	final RightFragment fragment;
	
	UserInfoClickListener(final RightFragment inFragment)
	{
		fragment = inFragment;

	}

	@Override
	public final void onClick(final View v)
	{
		Intent intent = new Intent(fragment.activity, UserInfoActivity.class);
		intent.putExtra("refresh", true);
		fragment.activity.startActivity(intent);

	}

}
