/*
 * Click handler for DialActivity that dismisses moreDialPopup when it is showing and then starts
 * AutoAnsActivity. It holds the activity only to reach that popup and to call startActivity.
 */
package hk.caldatia.ucall;

import android.content.Intent;
import android.view.View;

import hk.caldatia.ucall.dial.AutoAnsActivity;

final class AutoAnswerClickListener implements android.view.View.OnClickListener {
    final DialActivity activity;

    AutoAnswerClickListener(DialActivity dialActivity)
    {
        activity = dialActivity;
    }

    @Override
    public final void onClick(View view)
    {
        if (activity.moreDialPopup.isShowing())
        {
            activity.moreDialPopup.dismiss();
        }
        Intent intent = new Intent(activity, AutoAnsActivity.class);
        activity.startActivity(intent);
    }
}
