/*
 * Long-pressing clears DialActivity's telNumEdit.
 */
package hk.caldatia.ucall;

import android.view.View;

final class ClearTextLongClickListener implements android.view.View.OnLongClickListener {
    final DialActivity activity;

    ClearTextLongClickListener(DialActivity dialActivity)
    {
        activity = dialActivity;
    }

    @Override
    public final boolean onLongClick(View view)
    {
        activity.telNumEdit.setText("");
        // Vibrates 40 ms only when keyShakeEnabled.
        if (activity.keyShakeEnabled)
        {
            activity.vibrator.vibrate(new long[] {
                0L, 40L
            }, -1);
        }
        // Returning false leaves the long press unconsumed, so the view's normal click handling
        // still runs when the finger lifts.
        return false;
    }
}
