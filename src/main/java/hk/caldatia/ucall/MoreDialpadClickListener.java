/*
 * Click listener that calls AppUtil.reserveHook and then opens the dial pad's more popup through
 * showDialpadMorePopup.
 */
package hk.caldatia.ucall;

import android.view.View;

import hk.garlevel.ucall.download.AppUtil;

final class MoreDialpadClickListener implements View.OnClickListener {
    final DialActivity activity;

    MoreDialpadClickListener(final DialActivity dialActivity) {
        this.activity = dialActivity;
    }

    public final void onClick(final View v) {
        AppUtil.reserveHook();
        this.activity.showDialpadMorePopup();
    }

}
