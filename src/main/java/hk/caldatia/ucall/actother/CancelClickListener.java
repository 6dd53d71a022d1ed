/*
 * Dialog button on the calling screen that dismisses the dialog first and then finishes the
 * activity, so one tap removes both.
 */
package hk.caldatia.ucall.actother;

import android.view.View;

import hk.garlevel.ucall.view.CustomDialog;

final class CancelClickListener implements View.OnClickListener
{
    final CallingActivity activity;
    private final CustomDialog dialog;

    CancelClickListener(CallingActivity callingActivity, CustomDialog customDialog)
    {
        activity = callingActivity;
        dialog = customDialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
        activity.finish();
    }
}
