/*
 * Turns any broadcast it receives into message 9 on the static DialActivity.uiHandler, which
 * refreshes the dial screen headers. Nothing is sent while that handler is null.
 */
package hk.caldatia.ucall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DialReceiver extends BroadcastReceiver {
    final MainFramentActivity activity;

    private DialReceiver(final MainFramentActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onReceive(final Context context,final  Intent intent) {
        if (DialActivity.uiHandler != null) {
            DialActivity.uiHandler.sendEmptyMessage(9);
        }
    }

    /**
     * The byte argument is ignored; this only forwards to the private constructor.
     */
    DialReceiver(MainFramentActivity activity, byte unused) {
        this(activity);
    }
}
