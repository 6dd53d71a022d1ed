/*
 * Launches the system settings screen when clicked, using an explicit intent whose context is the
 * right fragment's activity, and starts it through the fragment.
 */
package hk.garlevel.ucall.fragment;

import android.content.Intent;
import android.view.View;

import hk.caldatia.ucall.actmore.SystemSetActivity;

/**
 * 点击系统设置的监听器类
 * 
 * 
 */
final class SystemSetClickListener implements View.OnClickListener
{
    final RightFragment fragment;
    
    SystemSetClickListener(final RightFragment inFragment)
    {
        fragment = inFragment;
        
    }
    
    @Override
    public final void onClick(final View v)
    {
        Intent intent = new Intent(fragment.activity, SystemSetActivity.class);
        fragment.startActivity(intent);
        
    }
    
}
