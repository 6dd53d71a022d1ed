/*
 * Finds which of the three tab buttons was clicked by comparing references, then highlights that
 * tab and switches the pager. Clicks on any other view are ignored.
 */
package hk.garlevel.ucall.fragment;

import android.view.View;

/**
 * 底部标签按钮的监听器
 * 
 * 
 */
final class TabClickListener implements View.OnClickListener
{
	final CenterFragment fragment;

	TabClickListener(final CenterFragment inFragment)
	{
		fragment = inFragment;

	}

	@Override
	public final void onClick(View v)
	{
		for (int i = 0; i < 3; i++)
			// 找到该按钮所对应的下标是多少，从而决定选中第几个标签
			if (fragment.tabButtons[i] == v)
			{
				fragment.highlightTab(i); // 将该标签设为高亮
				fragment.setPage(i); // 切换到对应的页面
				break;
			}

	}

}
