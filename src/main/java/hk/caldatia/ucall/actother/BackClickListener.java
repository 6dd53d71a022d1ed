/*
 * Closes the network-unavailable screen when its back button is tapped, by finishing the activity
 * it was built with.
 */
package hk.caldatia.ucall.actother;

import android.view.View;

final class BackClickListener implements View.OnClickListener
{
    final NetworkDisconnectActivity activity;

    BackClickListener(NetworkDisconnectActivity networkDisconnectActivity)
    {
        activity = networkDisconnectActivity;
    }

    @Override
    public final void onClick(View v)
    {
        activity.finish();
    }
}
