/*
 * Hides the soft keyboard for the currently focused view on every touch, then returns false so the
 * touched view still handles the event.
 */
package hk.caldatia.ucall;

import android.view.MotionEvent;
import android.view.View;

import hk.garlevel.ucall.download.AppUtil;

final class ContactTouchListener implements View.OnTouchListener {
    final ContactActivity activity;
    ContactTouchListener(final ContactActivity contactActivity) {
        this.activity = contactActivity;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        AppUtil.hideKeyboard(this.activity.getCurrentFocus(), UCallApplication.instance);
        return false;
    }
}
