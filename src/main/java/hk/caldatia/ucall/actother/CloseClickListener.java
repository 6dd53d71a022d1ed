/*
 * Click action that only finishes the calling screen; it touches no dialog and no call state.
 */
package hk.caldatia.ucall.actother;

import android.view.View;

final class CloseClickListener implements View.OnClickListener
{
    final CallingActivity activity;

    CloseClickListener(CallingActivity callingActivity)
    {
        activity = callingActivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}
