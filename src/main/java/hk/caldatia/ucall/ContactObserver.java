/*
 * Forwards any content change it observes as message 2 to the static ContactActivity.handler, when
 * that handler exists. The callbacks are delivered through the main activity's handler.
 */
package hk.caldatia.ucall;

import android.database.ContentObserver;

final class ContactObserver extends ContentObserver {
    final MainFramentActivity activity;
    public ContactObserver(final MainFramentActivity activity) {
        super(activity.handler);
        this.activity = activity;
    }

    public final void onChange(boolean selfChange) {
        if (ContactActivity.handler != null) {
            ContactActivity.handler.sendEmptyMessage(2);
        }
    }
}
