/*
 * Clicking the top logo asks the parent MainFramentActivity to close its sliding menu.
 */
package hk.garlevel.ucall.fragment;

import android.view.View;

/**
 * logo监听器，点击后触发隐藏左右手滑动菜单
 * 
 * 
 */
final class LogoClickListener implements View.OnClickListener
{
	final CenterFragment fragment;

	LogoClickListener(final CenterFragment inFragment)
	{
		fragment = inFragment;

	}

	@Override
	public final void onClick(View v)
	{
		fragment.activity.closeSlidingMenu();

	}

}
