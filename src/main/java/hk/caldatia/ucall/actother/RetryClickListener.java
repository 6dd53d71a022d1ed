/*
 * Tap handler that asks the calling screen to try the call again through retryDial.
 */
package hk.caldatia.ucall.actother;

import android.view.View;

final class RetryClickListener implements View.OnClickListener
{
    final CallingActivity activity;

    RetryClickListener(CallingActivity callingActivity)
    {
        activity = callingActivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.retryDial();
    }
}
