/*
 * Finishes the main activity on any broadcast it receives, without checking the intent's action or
 * extras.
 */
package hk.caldatia.ucall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FinishReceiver extends BroadcastReceiver {
    final MainFramentActivity activity;
    private FinishReceiver(final MainFramentActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        this.activity.finish();
    }

    /**
     * The byte argument is ignored; this only forwards to the private constructor.
     */
    FinishReceiver(MainFramentActivity activity, byte unused) {
        this(activity);
    }
}
