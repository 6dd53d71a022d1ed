/*
 * Opens the tip list screen on click, with an explicit intent built from the right fragment's
 * activity and started through the fragment.
 */
package hk.garlevel.ucall.fragment;

import android.content.Intent;
import android.view.View;

import hk.caldatia.ucall.actmore.TipListActivity;

/**
 * 点击“提示目录”的监听器类
 * 
 * 
 */
final class TipListClickListener implements View.OnClickListener
{
	final RightFragment fragment;
	
	TipListClickListener(final RightFragment inFragment)
	{
		fragment = inFragment;

	}

	@Override
	public final void onClick(final View v)
	{
		Intent intent = new Intent(fragment.activity, TipListActivity.class);
		fragment.startActivity(intent);

	}

}
