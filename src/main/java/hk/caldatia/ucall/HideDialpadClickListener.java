/*
 * Click listener that hides the dial pad through the activity's hideDialPad.
 */
package hk.caldatia.ucall;

import android.view.View;

final class HideDialpadClickListener implements View.OnClickListener {
    final DialActivity activity;

    HideDialpadClickListener(final DialActivity dialActivity) {
        this.activity = dialActivity;
    }

    public final void onClick(View v) {
        this.activity.hideDialPad();
    }
}
