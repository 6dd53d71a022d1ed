/*
 * Opens the network settings through AppUtil and then finishes the network-unavailable screen, so
 * it is not waiting underneath when the user comes back.
 */
package hk.caldatia.ucall.actother;

import android.view.View;

import hk.garlevel.ucall.download.AppUtil;

final class SetNetworkClickListener implements View.OnClickListener
{
    final NetworkDisconnectActivity activity;

    SetNetworkClickListener(NetworkDisconnectActivity networkDisconnectActivity)
    {
        activity = networkDisconnectActivity;
    }

    @Override
    public final void onClick(View v)
    {
        AppUtil.openNetworkSettings();
        activity.finish();
    }
}
