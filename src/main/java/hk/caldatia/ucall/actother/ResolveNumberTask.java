/*
 * Runs only for numbers that came from a URI. It normalises dialNumber, classifies it with any
 * leading '*' left out, normalises it again, and stores the class in numberType. It then posts
 * message 3, where CallingHandler decides whether to dial.
 */
package hk.caldatia.ucall.actother;

import android.os.AsyncTask;

import hk.garlevel.ucall.download.AppUtil;
import hk.garlevel.ucall.download.PhoneNumberValidator;

final class ResolveNumberTask extends AsyncTask
{
    final CallingActivity activity;

    ResolveNumberTask(CallingActivity callingActivity)
    {
        super();
        activity = callingActivity;
    }

    @Override
    protected final Object doInBackground(Object... params)
    {
        activity.dialNumber = AppUtil
                .normalizePhoneNumber(activity.dialNumber);
        String number = activity.dialNumber;
        // For example, *12345 is classified as 12345, while dialNumber keeps its star.
        if (activity.dialNumber.charAt(0) == '*')
        {
            number = activity.dialNumber.substring(1);
        }
        activity.numberType = PhoneNumberValidator.classifyNumber(number);
        activity.dialNumber = AppUtil.normalizeNumber(activity.dialNumber);

        return activity.numberType;
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        super.onPostExecute(result);
        activity.handler.sendEmptyMessage(3);
    }
}
