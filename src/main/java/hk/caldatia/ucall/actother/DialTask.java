/*
 * Asks the engine, off the main thread, to start a callback call to the activity's dialNumber.
 * onPreExecute marks the activity as dialing, starts the countdown from 20, may play a ringing
 * sound and opens a contact record. onPostExecute then shows either the connecting text or the
 * server's description. On failure it also finishes the record and ends the call state.
 */
package hk.caldatia.ucall.actother;

import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;

import hk.garlevel.ucall.api.CallbackResp;
import hk.garlevel.ucall.download.SoundPlayer;
import hk.caldatia.ucall.DialActivity;
import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallApplication;

final class DialTask extends AsyncTask
{
    final CallingActivity activity;

    DialTask(CallingActivity callingActivity)
    {
        super();
        activity = callingActivity;
    }

    private CallbackResp requestCallback()
    {
        CallbackResp resp = null;
        try
        {
            String dialnum = activity.dialNumber;
            // 判断是否加 *
            boolean prefixflag = UCallApplication.getEngine().getSettings()
                    .isOpenVeryFree();
            // When this setting is on, a '*' is put in front unless one is already there: 12345
            // becomes *12345, while *12345 is left as it is.
            if (prefixflag && activity.dialNumber.charAt(0) != '*')
            {
                dialnum = "*" + activity.dialNumber;
            }
            // 请求启动回拨服务
            resp = UCallApplication.getEngine().requestCallback(dialnum);
        }
        catch (Exception e)
        {
            // Any exception, including one from an empty number at charAt(0), becomes a response
            // built from null, so onPostExecute still receives an object.
            resp = new CallbackResp(null);
        }
        return resp;
    }

    @Override
    protected final Object doInBackground(Object... params)
    {
        return requestCallback();
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        CallbackResp info = (CallbackResp) result;
        super.onPostExecute(info);
        if (info != null)
        {
            if ("success".equals(info.result))
            {
                // Sends message 1 to the dial screen's static handler, but only while that handler
                // exists.
                if (DialActivity.uiHandler != null)
                {
                    DialActivity.uiHandler.sendEmptyMessage(1);
                }
                activity.displayText = activity.connectingText;
                activity.resultView.setVisibility(View.VISIBLE);
            }
            else
            {
                activity.displayText = info.desc;
                activity.statusText.setText(activity.displayText);
            }

            // On failure, the record opened in onPreExecute is finished and the wake lock
            // released; on success the countdown keeps running until it sends message 1.
            if (!info.result.equals("success"))
            {
                UCallApplication.getEngine().getContactManager().finishRecord();
                activity.resetCallState();
                activity.releaseWakeLock();
                activity.statusText.setTextColor(Color.RED);
            }
            else
            {
                activity.statusText.setTextColor(activity.normalColor);
            }
        }
    }

    @Override
    protected final void onPreExecute()
    {
        activity.dialing = true;
        // The runnable is only queued here and runs after this callback returns, by which time
        // countdown is 20, so its first tick shows 19.
        activity.handler.post(activity.countdownRunnable);
        activity.setInProgress();
        activity.countdown = 20;
        // 播放呼叫响铃音
        if (UCallApplication.getEngine().getSettings().isPlayDialingSound())
        {
            if (activity.soundPlayer == null)
                activity.soundPlayer = new SoundPlayer();
            activity.soundPlayer.playSound(R.raw.dialingspeak);
        }
        UCallApplication.getEngine().getContactManager()
                .createRecord(activity.dialNumber, activity.callTag);
        super.onPreExecute();
    }
}
