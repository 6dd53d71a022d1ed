/*
 * Handles a dialog button that opens the system wireless settings, closes the dialog and then ends
 * the calling activity, in that order.
 */
package hk.caldatia.ucall.actother;

import android.view.View;

import hk.garlevel.ucall.download.AppUtil;
import hk.garlevel.ucall.view.CustomDialog;

final class NetworkSettingsClickListener implements View.OnClickListener
{
    final CallingActivity activity;
    private final CustomDialog dialog;

    NetworkSettingsClickListener(CallingActivity callingActivity, CustomDialog customDialog)
    {
        activity = callingActivity;
        dialog = customDialog;
    }

    @Override
    public final void onClick(View view)
    {
        // AppUtil starts the settings screen from the application context with a new-task flag, so
        // the launch does not rely on this activity, which finishes two lines later.
        AppUtil.openNetworkSettings();
        dialog.dismiss();
        activity.finish();
    }
}
