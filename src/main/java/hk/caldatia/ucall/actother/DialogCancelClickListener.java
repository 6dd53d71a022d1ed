/*
 * Cancel button for a dialog shown by DialogAct: it dismisses the dialog and then finishes that
 * activity, so one tap removes both.
 */
package hk.caldatia.ucall.actother;

import android.view.View;

import hk.garlevel.ucall.view.CustomDialog;

final class DialogCancelClickListener implements View.OnClickListener
{
    final DialogAct activity;
    private final CustomDialog dialog;

    DialogCancelClickListener(DialogAct dialogAct, CustomDialog customDialog)
    {
        activity = dialogAct;
        dialog = customDialog;
    }

    @Override
    public final void onClick(View v)
    {
        dialog.dismiss();
        activity.finish();
    }
}
