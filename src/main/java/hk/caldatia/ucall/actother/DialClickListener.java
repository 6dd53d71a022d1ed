/*
 * Offers an ordinary phone call instead of the callback: it starts the system call action with
 * dialNumber as a tel URI, then dismisses the dialog and finishes the calling screen.
 */
package hk.caldatia.ucall.actother;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import hk.garlevel.ucall.view.CustomDialog;

final class DialClickListener implements View.OnClickListener
{
    final CallingActivity activity;
    private final CustomDialog dialog;

    DialClickListener(CallingActivity callingActivity, CustomDialog customDialog)
    {
        activity = callingActivity;
        dialog = customDialog;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent("android.intent.action.CALL",
                Uri.parse("tel://" + activity.dialNumber));
        activity.startActivity(intent);
        dialog.dismiss();
        activity.finish();
    }
}
