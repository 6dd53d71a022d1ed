/*
 * Reacts to each edit of the dial number field. It stores the trimmed text in activity.typedNumber
 * and sets the hint, cursor, delete key and text size. It then clears the expanded call log row
 * and schedules a refilter. The refilter is debounced through message 4 on DialActivity.uiHandler,
 * so quick typing leads to one filterCallLogs call after the last edit.
 */
package hk.caldatia.ucall;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import hk.garlevel.ucall.download.AppUtil;

final class TelNumWatcher implements TextWatcher {

    final DialActivity activity;
    private TelNumWatcher(final DialActivity dialActivity) {
        this.activity = dialActivity;
    }

    /**
     * typedNumber takes the trimmed text, so a field holding only spaces counts as empty.
     */
    public final void afterTextChanged(final Editable editable) {
        AppUtil.reserveHook();
        this.activity.typedNumber = this.activity.telNumEdit.getText().toString().trim();
        // An empty number restores the hint at size 17 and hides both the cursor and the delete
        // key.
        if ("".equals(this.activity.typedNumber)) {
            this.activity.telNumEdit.setTextSize(17.0f);
            this.activity.telNumEdit.setHint(this.activity.hintText);
            this.activity.telNumEdit.setCursorVisible(false);
            this.activity.deleteKeyButton.setVisibility(View.GONE);
        } else {
            this.activity.telNumEdit.setHint("");
            // Size depends on bottomOffset and length. Below 400 it uses 18, 20 or 25; below 700
            // it uses 20, 25 or 30; otherwise 22, 30 or 38. The three sizes are for over 15
            // characters, 13 to 15, and up to 12. For example, 14 digits at an offset of 500 gives
            // 25.
            if (this.activity.bottomOffset < 400) {
                if (this.activity.typedNumber.length() > 15) {
                    this.activity.telNumEdit.setTextSize(18.0f);
                } else if (this.activity.typedNumber.length() > 12) {
                    this.activity.telNumEdit.setTextSize(20.0f);
                } else {
                    this.activity.telNumEdit.setTextSize(25.0f);
                }
            } else if (this.activity.bottomOffset < 700) {
                if (this.activity.typedNumber.length() > 15) {
                    this.activity.telNumEdit.setTextSize(20.0f);
                } else if (this.activity.typedNumber.length() > 12) {
                    this.activity.telNumEdit.setTextSize(25.0f);
                } else {
                    this.activity.telNumEdit.setTextSize(30.0f);
                }
            } else if (this.activity.typedNumber.length() > 15) {
                this.activity.telNumEdit.setTextSize(22.0f);
            } else if (this.activity.typedNumber.length() > 12) {
                this.activity.telNumEdit.setTextSize(30.0f);
            } else {
                this.activity.telNumEdit.setTextSize(38.0f);
            }
            this.activity.telNumEdit.setCursorVisible(true);
            this.activity.telNumEdit.requestFocus();
            this.activity.deleteKeyButton.setVisibility(View.VISIBLE);
        }
        this.activity.lastItemPosition = -1;
        // Any queued message 4 is removed before a new one is posted 500 ms later, so only the
        // last edit within that window filters the list.
        DialActivity.uiHandler.removeMessages(4);
        DialActivity.uiHandler.sendEmptyMessageDelayed(4, 500L);
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The byte argument is ignored; this only forwards to the private constructor.
     */
    TelNumWatcher(DialActivity activity, byte unused) {
        this(activity);
    }
}
