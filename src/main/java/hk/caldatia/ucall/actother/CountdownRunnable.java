/*
 * Ticks once a second on the activity's handler while a call is being set up. It updates the
 * status text and the count overlay, and at zero it sends message 1 to end the attempt.
 */
package hk.caldatia.ucall.actother;

import android.view.View;

import hk.garlevel.ucall.download.AppUtil;

final class CountdownRunnable implements Runnable
{
    final CallingActivity activity;

    CountdownRunnable(CallingActivity callingActivity)
    {
        activity = callingActivity;
    }

    @Override
    public final void run()
    {
        activity.countdown -= 1;
        if (activity.countdown > 0)
        {
            // Above 9 the number is appended to the status text; from 9 down only the overlay
            // shows it.
            activity.statusText.setText(activity.displayText
                    + (activity.countdown > 9 ? activity.countdown : ""));
        }
        else if (activity.countdown == 0)
        {
            // The repost at the bottom runs on every tick, including this one.
            activity.handler.sendEmptyMessage(1);
        }

        if (activity.countdown < 10)
        {
            if (activity.countdownView.getVisibility() == View.GONE)
            {
                // The overlay is sized to match the anchor view the first time it is made visible.
                activity.countdownView.setWidth(activity.anchorView.getWidth());
                activity.countdownView.setHeight(activity.anchorView
                        .getHeight());

                activity.countdownView.setVisibility(View.VISIBLE);
            }
            activity.countdownView.setText("" + activity.countdown);
        }

        if (activity.countdown == 24)
        {
            AppUtil.reserveHook();
            //关闭播放声音
            if (activity.soundPlayer != null)
                activity.soundPlayer.releasePlayer();
            activity.soundPlayer = null;
        }

        activity.handler.postDelayed(this, 1000L);
    }
}
