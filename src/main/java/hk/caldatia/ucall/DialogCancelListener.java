/*
 * When the dialog is cancelled, removes the pending countdown callback from the activity handler
 * and clears notifyRunnable, so CountdownRunnable stops posting it.
 */
package hk.caldatia.ucall;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final MainFramentActivity activity;
    DialogCancelListener(final MainFramentActivity activity) {
        this.activity = activity;
    }

    public final void onCancel(final DialogInterface dialog) {
        if (this.activity.notifyRunnable != null) {
            this.activity.handler.removeCallbacks(this.activity.notifyRunnable);
            this.activity.notifyRunnable = null;
        }
    }
}
