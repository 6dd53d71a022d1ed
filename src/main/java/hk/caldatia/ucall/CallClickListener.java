/*
 * Dials the trimmed text of the activity's number field when AppUtil reports a network connection.
 * Without one, it shows the no-network dialog and dials nothing.
 */
package hk.caldatia.ucall;

import android.view.View;

import hk.garlevel.ucall.download.AppUtil;
import hk.garlevel.ucall.view.Dialogs;

final class CallClickListener implements View.OnClickListener {
    final DialActivity activity;

    CallClickListener(final DialActivity dialActivity) {
        this.activity = dialActivity;
    }

    public final void onClick(View view) {
        if (AppUtil.isNetworkConnected()) {
            // Trimming means a field holding only spaces is passed to dial as an empty string.
            String num = this.activity.telNumEdit.getText().toString().trim();
            this.activity.dial(num);
            return;
        }
        Dialogs.showNoNetworkDialog(this.activity);
    }
}
