/*
 * Leaves the calling screen for the main screen. It broadcasts a page-select request with index 2,
 * starts MainFramentActivity, then dismisses the dialog and finishes.
 */
package hk.caldatia.ucall.actother;

import android.content.Intent;
import android.view.View;

import hk.garlevel.ucall.view.CustomDialog;
import hk.caldatia.ucall.MainFramentActivity;

final class OpenMainClickListener implements View.OnClickListener
{
    final CallingActivity activity;
    private final CustomDialog dialog;

    OpenMainClickListener(CallingActivity callingActivity, CustomDialog customDialog)
    {
        activity = callingActivity;
        dialog = customDialog;
    }

    @Override
    public final void onClick(View view)
    {
        Intent indexIntent = new Intent("hk.caldatia.ucall.pageselect");
        indexIntent.putExtra("index", 2);
        activity.sendBroadcast(indexIntent);
        
        Intent intent = new Intent(activity, MainFramentActivity.class);
        activity.startActivity(intent);
        
        // The dialog is dismissed before finish, so it is not left on a closing window.
        dialog.dismiss();
        activity.finish();
    }
}
