/*
 * Counts down activity.countdownSeconds in a dialog's text view, padding to two digits, so 7 shows
 * as "07" and 12 as "12". Each run shows the current value and then decrements it. After showing
 * 0, it removes notifyRunnable, clears it and dismisses the dialog; otherwise it reposts
 * notifyRunnable one second later.
 */
package hk.caldatia.ucall;

import android.widget.TextView;

import hk.garlevel.ucall.view.CustomDialog;

final class CountdownRunnable implements Runnable {
    private final TextView countView;
    private final CustomDialog dialog;    final MainFramentActivity activity;

    CountdownRunnable(final MainFramentActivity activity,final TextView countView, final CustomDialog dialog) {
        this.activity = activity;
        this.countView = countView;
        this.dialog = dialog;
    }

    public final void run() {
        if (this.activity.countdownSeconds < 10) {
            this.countView.setText("0" + this.activity.countdownSeconds);
        } else {
            this.countView.setText(new StringBuilder(String.valueOf(this.activity.countdownSeconds)).toString());
        }
        this.activity.countdownSeconds--;
        if (this.activity.countdownSeconds < 0) {
            this.activity.handler.removeCallbacks(this.activity.notifyRunnable);
            this.activity.notifyRunnable = null;
            this.dialog.dismiss();
        } else if (this.activity.notifyRunnable != null) {
            this.activity.handler.postDelayed(this.activity.notifyRunnable, 1000L);
        }
    }
}
