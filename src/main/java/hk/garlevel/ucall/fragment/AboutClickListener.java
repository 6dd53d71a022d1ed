/*
 * Opens the about screen when clicked, building the intent from the left fragment's parent
 * activity and starting it through the fragment.
 */
package hk.garlevel.ucall.fragment;

import android.content.Intent;
import android.view.View;

import hk.caldatia.ucall.actmore.AboutActivity;

/**
 * 点击“关于”的监听器类
 * 
 * 
 */
final class AboutClickListener implements View.OnClickListener
{
	final LeftFragment fragment;
	
	AboutClickListener(final LeftFragment inFragment)
	{
		fragment = inFragment;

	}

	@Override
	public final void onClick(View v)
	{
		Intent intent = new Intent(fragment.activity, AboutActivity.class);
		fragment.startActivity(intent);

	}

}
