/*
 * Clicking the top menu button asks the parent activity to open its sliding menu.
 */
package hk.garlevel.ucall.fragment;

import android.view.View;

/**
 * 菜单按钮的监听器，点击后触发弹出左右手滑动菜单
 * 
 * 
 */
final class MoreButtonListener implements View.OnClickListener
{
	final CenterFragment fragment;

	MoreButtonListener(final CenterFragment inFragment)
	{
		fragment = inFragment;

	}

	@Override
	public final void onClick(View v)
	{
		fragment.activity.openSlidingMenu();

	}

}
