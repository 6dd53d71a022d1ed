/*
 * Starts the usage tips screen on click, building the intent from the left fragment's activity and
 * launching it through the fragment.
 */
package hk.garlevel.ucall.fragment;

import android.content.Intent;
import android.view.View;

import hk.caldatia.ucall.actmore.SkillActivity;

/**
 * 使用技巧点击监听器类
 * 
 * 
 */
final class SkillClickListener implements View.OnClickListener
{
	final LeftFragment fragment;
	
	SkillClickListener(final LeftFragment inFragment)
	{
		fragment = inFragment;

	}

	@Override
	public final void onClick(View v)
	{
		Intent intent = new Intent(fragment.activity, SkillActivity.class);
		fragment.startActivity(intent);

	}

}
