/*
 * Reacts only to the action string checked below. It copies the intent's "data" bundle into a new
 * intent and starts DialogAct with it from the main activity. Broadcasts with any other action are
 * ignored.
 */
package hk.caldatia.ucall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import hk.caldatia.ucall.actother.DialogAct;

final class DownloadReceiver extends BroadcastReceiver {
    final MainFramentActivity activity;
    private DownloadReceiver(final MainFramentActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onReceive(final Context context, final Intent intent) {
        if (intent.getAction().equals("hk.garlevel.ucall.DownLoadReceiver")) {
            Bundle bundle = intent.getBundleExtra("data");
            Intent showIntent = new Intent();
            showIntent.setClass(this.activity, DialogAct.class);
            showIntent.putExtra("data", bundle);
            this.activity.startActivity(showIntent);
        }
    }

    /**
     * The byte argument is ignored; this only forwards to the private constructor.
     */
    DownloadReceiver(MainFramentActivity activity, byte unused) {
        this(activity);
    }
}
