/*
 * Runs dial screen updates on the thread of its looper, chosen by message code, working directly
 * on DialActivity's fields and views. Other classes reach it through the static
 * DialActivity.uiHandler. The codes clear the number field, show the dial pad, reload key feedback
 * settings, filter or reload call logs, hide the pad menu, toggle the network notice texts and
 * refresh headers. Codes not listed do nothing.
 */
package hk.caldatia.ucall;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import hk.garlevel.ucall.download.AppUtil;

final class UiHandler extends Handler {
    final DialActivity activity;

    UiHandler(final DialActivity dialActivity) {
        super();
        this.activity = dialActivity;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
        // Code 1 clears the number field only when that field exists.
        case 1:
            if (this.activity.telNumEdit != null) {
                this.activity.telNumEdit.setText("");
                return;
            }
            break;
        case 2:
            // Code 2 shows the pad only when it is GONE; a pad that is VISIBLE or INVISIBLE is
            // left as it is.
            if (this.activity.dialPadLayout.getVisibility() == View.GONE) {
                this.activity.showDialPad(false);
                return;
            }
            break;
        case 3:
            // Code 3 re-reads both key feedback flags from settings so that later checks see the
            // current values.
            this.activity.keyVoiceEnabled = this.activity.settings.isCallKeyVoice();
            this.activity.keyShakeEnabled = this.activity.settings.isCallKeyShake();
            return;
        // Code 4 is the debounced filter request posted by TelNumWatcher, using the latest
        // typedNumber.
        case 4:
            this.activity.filterCallLogs(this.activity.typedNumber);
            return;
        case 5:
            this.activity.dialPadMenuLayout.setVisibility(View.GONE);
            return;
        case 101:
            this.activity.logNetworkSetText.setVisibility(View.GONE);
            this.activity.dialNetworkSetText.setVisibility(View.GONE);
            return;
        case 102:
            this.activity.logNetworkSetText.setVisibility(View.VISIBLE);
            this.activity.dialNetworkSetText.setVisibility(View.VISIBLE);
            return;
        // Code 8 runs loadCallLogs right here on the handler's thread before the list is
        // refreshed.
        case 8:
            this.activity.loadCallLogs();
            // In state 3, missedLogs is shown unfiltered and the expanded row is cleared.
            // Other states re-filter by the typed number.
            if (this.activity.callLogIconState == 3) {
                this.activity.lastItemPosition = -1;
                this.activity.filteredLogs = this.activity.missedLogs;
                this.activity.callLogAdapter.notifyDataSetChanged();
                return;
            }
            this.activity.filterCallLogs(this.activity.typedNumber);
            return;
        case 9:
            this.activity.refreshHeaders();
            return;
        // Code 100 comes from MainUpdateListener on page selection. It rebinds rows only when the
        // center page is 0 and the empty view is visible.
        case 100:
            if (this.activity.mainActivity.getCenterPage() == 0 && this.activity.emptyView.getVisibility() == View.VISIBLE) {
                this.activity.callLogAdapter.notifyDataSetChanged();
                return;
            }
            break;
        case 103:
            // Code 103 refreshes the headers only while the center page is 0.
            if (this.activity.mainActivity.getCenterPage() == 0) {
                AppUtil.reserveHook();
                this.activity.refreshHeaders();
                return;
            }
            break;
        }
    }
}
