/*
 * Works out which number the calling screen should dial and where it came from, then reports to
 * CallingHandler: message 4 to continue, or message 5 when nothing usable was found. A number that
 * is already set is kept. Otherwise the app's own dial action supplies it as a URL-encoded extra,
 * and any other intent supplies it as a URI. fromUri is true only on the URI path, and that makes
 * message 4 run ResolveNumberTask before dialing.
 */
package hk.caldatia.ucall.actother;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.net.URLDecoder;

final class ParseIntentTask extends AsyncTask
{
    final CallingActivity activity;

    ParseIntentTask(CallingActivity callingActivity)
    {
        super();
        activity = callingActivity;
    }

    @Override
    protected final Object doInBackground(Object... params)
    {
        Integer result = Integer.valueOf(0);
        boolean ok = false;
        if (activity.dialNumber != null)
        {
            activity.fromUri = false;
            ok = true;
        }
        else
        {
            Intent intent = activity.getIntent();
            if (intent.getAction().equals("hk.garlevel.ucall.UCallDial"))
            {
                // Decoded with URLDecoder, so %2B86 turns into +86 and a literal '+' turns into a
                // space.
                activity.dialNumber = URLDecoder.decode(activity.getIntent()
                        .getStringExtra("mobileNum"));
                activity.fromUri = false;
                ok = true;
            }
            else
            {
                // get phone number
                Uri uri = intent.getData();
                if (uri != null)
                {
                    String scheme = uri.getScheme();
                    if (scheme != null)
                    {
                        boolean isSupportedURI = false;
                        if (scheme.equals("tel") || scheme.equals("sip"))
                        {
                            // For example, an encoded part 138-1234%205678 decodes to 138-1234
                            // 5678, and once hyphens and whitespace are removed it becomes
                            // 13812345678.
                            activity.dialNumber = uri.getEncodedSchemeSpecificPart();
                            if (activity.dialNumber != null)
                            {
                                // decoded once, keeping a leading '+'
                                activity.dialNumber = Uri
                                        .decode(activity.dialNumber);
                                activity.dialNumber = activity.dialNumber
                                        .replaceAll("-", "").replaceAll(
                                                "\\s*", "");
                                isSupportedURI = true;
                            }
                        }
                        else
                        {
                            // 其他协议不解析号码，同样继续处理
                            isSupportedURI = true;
                        }
                        if (isSupportedURI)
                        {
                            activity.fromUri = true;
                            ok = true;
                        }
                    }
                }
            }
        }

        // A missing URI, a missing scheme, or a tel or sip URI with no number part leaves ok false
        // and leads to message 5.
        if (ok)
            result = Integer.valueOf(0);
        else
            result = Integer.valueOf(-1);
        return result;
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        Integer flag = (Integer) result;
        super.onPostExecute(flag);
        if (flag.intValue() == 0)
        {
            activity.handler.sendEmptyMessage(4);
        }
        else
        {
            activity.handler.sendEmptyMessage(5);
        }
    }
}
