/*
 * Click listener that shows the dial pad by calling the activity's showDialPad with true.
 */
package hk.caldatia.ucall;

import android.view.View;

final class DialpadClickListener implements View.OnClickListener {
    final DialActivity activity;

    DialpadClickListener(final DialActivity dialActivity) {
        this.activity = dialActivity;
    }

    public final void onClick(View v) {
        this.activity.showDialPad(true);
    }
}
