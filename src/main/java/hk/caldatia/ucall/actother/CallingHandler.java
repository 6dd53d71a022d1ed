/*
 * Dispatches the steps of a call attempt on CallingActivity, reacting to messages from its
 * background tasks and countdown. Message 4 comes after the intent is parsed: it either resolves
 * the number or dials at once, and it takes a full wake lock. Message 3 comes after resolution and
 * chooses between dialing, a blocking dialog, or an error text. Message 1 ends the attempt and
 * message 5 rejects the intent. The handler and the activity share dialNumber, numberType, the
 * task fields and the wake lock.
 */
package hk.caldatia.ucall.actother;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.widget.Toast;

import hk.garlevel.ucall.download.AppUtil;
import hk.garlevel.ucall.download.PhoneNumberValidator;
import hk.garlevel.ucall.view.ToastUtil;
import hk.caldatia.ucall.UCallApplication;

final class CallingHandler extends Handler
{
    final CallingActivity activity;

    CallingHandler(CallingActivity callingActivity)
    {
        super();
        activity = callingActivity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            // Sent by the countdown when it reaches zero; it clears the call state, releases the
            // wake lock taken in message 4 and undoes addBackupPhone.
            case 1:
                activity.resetCallState();
                activity.releaseWakeLock();
                activity.removeBackupPhone();
                break;
            case 3:
                boolean ok = false;
                // numberType 0 is dialed as is, type 3 is dialed only once the current city's area
                // code has been added, and any other type is shown as an error.
                if (activity.numberType == 0)
                {
                    ok = true;
                }
                else if (activity.numberType == 3)
                {
                    String cityCode = UCallApplication.getEngine().getSettings().getCurCityCode();
                    if (cityCode != null && cityCode.length()>0)
                    {
                        // The part after the first hyphen of the stored city code is taken as the
                        // area code passed to addAreaCode.
                        String[] strs = cityCode.split("-");
                        activity.dialNumber = AppUtil.addAreaCode(activity.dialNumber, strs[1]);
                        ok = true;
                    } 
                }
                if (ok)
                {
                    // The checks run in order: with no network dialog 0 is shown, when not logged
                    // in dialog 1 is shown, and only after both pass is the backup phone added and
                    // DialTask started.
                    if (!AppUtil.isNetworkConnected())
                    {
                        AppUtil.reserveHookTwo();
                        activity.showDialog(0);
                    }
                    else if (!UCallApplication.getEngine().checkLogin(false))
                    {
                        activity.showDialog(1);
                    }
                    else
                    {
                        activity.addBackupPhone();
                        activity.dialTask = new DialTask(activity);
                        activity.dialTask.execute("");
                    }
                }
                else
                {
                    // A rejected type is shown in red with the validator's description, and
                    // nothing is dialed.
                    activity.statusText.setTextColor(Color.RED);
                    String desc = PhoneNumberValidator.describeResult(activity.numberType);
                    activity.statusText.setText(desc);
                }
                break;
            case 4:
                activity.showCallInfo();
                // 解析电话号码
                if (activity.fromUri)
                {
                    // A number taken from a tel or sip URI still needs normalising and
                    // classifying, so it goes through ResolveNumberTask, which posts message 3; a
                    // number passed in directly is dialed straight away.
                    activity.parseTask = new ResolveNumberTask(activity);
                    activity.parseTask.execute("");
                }
                else
                {
                    activity.addBackupPhone();
                    activity.dialTask = new DialTask(activity);
                    activity.dialTask.execute("");
                }
                activity.powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
                activity.wakeLock = activity.powerManager.newWakeLock(
                        PowerManager.FULL_WAKE_LOCK,
                        "My Lock");
                // 不需要维护被引用次数
                activity.wakeLock.setReferenceCounted(false);
                // The lock is held for the whole attempt; with reference counting off, a single
                // releaseWakeLock call frees it however many times it was acquired.
                activity.wakeLock.acquire();
                break;
            // Sent by ParseIntentTask when the intent held no usable number or URI.
            case 5:
                ToastUtil.showToast(activity, "暂不支持呼叫", Toast.LENGTH_LONG);
                activity.finish();
                break;
            default:
                break;
        }
    }
}
