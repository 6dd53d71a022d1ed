/*
 * Starts NetworkDisconnectActivity from DialActivity when clicked. Its onClick does the same as
 * NetworkDisconnectClickListener, so either can be bound wherever that screen should open.
 */
package hk.caldatia.ucall;

import android.content.Intent;
import android.view.View;

import hk.caldatia.ucall.actother.NetworkDisconnectActivity;

final class NetworkDisconnectOpenListener implements android.view.View.OnClickListener {
    final DialActivity activity;

    NetworkDisconnectOpenListener(DialActivity dialActivity)
    {
        activity = dialActivity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, NetworkDisconnectActivity.class);
        activity.startActivity(intent);
    }
}
