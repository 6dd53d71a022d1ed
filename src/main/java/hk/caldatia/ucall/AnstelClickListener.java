/*
 * Closes DialActivity's moreDialPopup if it is showing, then opens one of two screens from the
 * same button. It opens SwitchAnstelActivity when settings.getAttachTelnum() has at least one
 * character, and AddAnstelActivity when that string is empty.
 */
package hk.caldatia.ucall;

import android.content.Intent;
import android.view.View;

import hk.caldatia.ucall.dial.AddAnstelActivity;
import hk.caldatia.ucall.dial.SwitchAnstelActivity;

final class AnstelClickListener implements android.view.View.OnClickListener {
    final DialActivity activity;

    AnstelClickListener(DialActivity dialActivity)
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
        Intent intent;
        if (activity.settings.getAttachTelnum().length() > 0)
        {
            intent = new Intent(activity, SwitchAnstelActivity.class);
        } else
        {
            intent = new Intent(activity, AddAnstelActivity.class);
        }
        activity.startActivity(intent);
    }

}
