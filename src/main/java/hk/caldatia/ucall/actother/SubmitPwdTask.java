/*
 * Sends the username, new password and captcha to the engine off the main thread while progress
 * dialog 3 is shown. The dialog is removed whether the task finishes or is cancelled. The response
 * text is always shown in a toast, and only a "success" result closes the reset screen.
 */
package hk.caldatia.ucall.actother;

import android.os.AsyncTask;
import android.widget.Toast;

import hk.garlevel.ucall.api.SetPasswordResp;
import hk.garlevel.ucall.view.ToastUtil;
import hk.caldatia.ucall.UCallApplication;

final class SubmitPwdTask extends AsyncTask
{
    final ForgetPwdActivity activity;

    SubmitPwdTask(ForgetPwdActivity forgetPwdActivity)
    {
        super();
        activity = forgetPwdActivity;
    }

    @Override
    protected final Object doInBackground(Object... params)
    {
        // The parameters must be Strings, given in the order username, new password, captcha.
        return UCallApplication
                .getEngine()
                .submitNewPassword((String) params[0], (String) params[1],
                        (String) params[2]);
    }

    @Override
    protected final void onCancelled()
    {
        super.onCancelled();
        activity.removeDialog(3);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        SetPasswordResp resp = (SetPasswordResp) result;
        super.onPostExecute(resp);
        activity.removeDialog(3);
        ToastUtil.showToast(activity, resp.desc, Toast.LENGTH_LONG);
        if ("success".equals(resp.result))
        {
            activity.finish();
        }
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        activity.showDialog(3);
    }
}
