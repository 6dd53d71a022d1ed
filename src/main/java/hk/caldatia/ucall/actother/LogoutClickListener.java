/*
 * Logs out from a dialog on the calling screen. It broadcasts the logout action to any registered
 * receivers and marks the app info as logged out. It then opens PrecursorActivity with whichView 3
 * and finishes this screen.
 */
package hk.caldatia.ucall.actother;

import android.content.Intent;
import android.view.View;

import hk.garlevel.ucall.view.CustomDialog;
import hk.caldatia.ucall.UCallApplication;
import hk.caldatia.ucall.actpre.PrecursorActivity;

final class LogoutClickListener implements View.OnClickListener
{
    final CallingActivity activity;
    private final CustomDialog dialog;

    LogoutClickListener(CallingActivity callingActivity, CustomDialog customDialog)
    {
        activity = callingActivity;
        dialog = customDialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();

        Intent signoutIntent = new Intent("hk.caldatia.ucall.logout");
        activity.sendBroadcast(signoutIntent);
        UCallApplication.getEngine().getAppInfo().setLogout(true);
        
        Intent intent = new Intent(activity, PrecursorActivity.class);
        intent.putExtra("whichView", 3);
        activity.startActivity(intent);
        activity.finish();
    }
}
