/*
 * Reacts to page changes in the pager. On each selection it notifies the fragment's select
 * listener if one is set, records the new index, highlights the matching tab, and for page 0 sends
 * message 2 to the dial page's handler when that handler exists.
 */
package hk.garlevel.ucall.fragment;

import android.support.v4.view.ViewPager;

import hk.caldatia.ucall.DialActivity;

/**
 * 滑动页面切换监听器类，主要用来当ViewPager滑动切换后改变标签按钮的高亮 即调用highlightTab(position)实现
 * 
 * 
 */
final class CenterPageListener implements ViewPager.OnPageChangeListener
{

	final CenterFragment fragment; 
	
	CenterPageListener(final CenterFragment inFragment)
	{
		fragment = inFragment;

	}

	@Override
	public final void onPageScrollStateChanged(int state)
	{

	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{

	}

	@Override
	public final void onPageSelected(int position)
	{
		if (fragment.selectListener != null)
			fragment.selectListener.onSelected(); // 通知标签页选择监听器
		fragment.currentIndex = position;
		fragment.highlightTab(position); // 点亮当前选中的标签
		if (position == 0 && DialActivity.uiHandler != null)
		{
			DialActivity.uiHandler.sendEmptyMessage(2); // 通知拨号页
		}

	}

}
