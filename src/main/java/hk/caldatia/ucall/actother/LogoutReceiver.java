/*
 * On any broadcast it is registered for, it clears the calling screen's call state and then
 * finishes that screen.
 */
package hk.caldatia.ucall.actother;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LogoutReceiver extends BroadcastReceiver
{
    final CallingActivity activity;

    LogoutReceiver(CallingActivity callingActivity)
    {
        super();
        activity = callingActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        activity.resetCallState();
        activity.finish();
    }
}
