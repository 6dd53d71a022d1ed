/*
 * Launches the benefit screen on click, with an explicit intent built from the left fragment's
 * parent activity and started through the fragment.
 */
package hk.garlevel.ucall.fragment;

import android.content.Intent;
import android.view.View;

import hk.caldatia.ucall.actmore.BenefitActivity;

/**
 * 点击超值面额的监听器类
 * 
 * 
 */
final class BenefitClickListener implements View.OnClickListener
{
	final LeftFragment fragment;
	
	BenefitClickListener(final LeftFragment inFragment)
	{
		fragment = inFragment;

	}

	@Override
	public final void onClick(View v)
	{
		Intent intent = new Intent(fragment.activity, BenefitActivity.class);
		fragment.startActivity(intent);

	}

}
