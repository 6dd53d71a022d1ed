/*
 * Deletes the last character of ContactActivity's searchEdit on each click, vibrates for 40 ms and
 * moves the cursor to the end. An empty field is left untouched and does not vibrate.
 */
package hk.caldatia.ucall;

import android.view.View;

final class BackspaceClickListener implements android.view.View.OnClickListener {
    final ContactActivity activity;

    BackspaceClickListener(ContactActivity contactactivity)
    {
        activity = contactactivity;
    }

    @Override
    public final void onClick(View view)
    {
        String s = activity.searchEdit.getText().toString();
        if (s.length() > 0)
        {
            activity.vibrator.vibrate(new long[] {
                0L, 40L
            }, -1);
            // For example, "123" becomes "12", and the next line puts the cursor after the 2.
            activity.searchEdit.setText(s.substring(0, s.length() - 1));
            activity.searchEdit.setSelection(activity.searchEdit.getText().length());
        }
    }
}
