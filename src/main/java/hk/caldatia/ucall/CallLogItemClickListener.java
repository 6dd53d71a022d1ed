/*
 * Toggles which call log row is expanded. A click writes the row's position into
 * activity.lastItemPosition, or -1 if that row was already expanded, then refreshes the adapter so
 * every visible row rebinds with the new state.
 */
package hk.caldatia.ucall;

import android.view.View;

final class CallLogItemClickListener implements View.OnClickListener {
    private final int position;
    final CallLogAdapter adapter;

    CallLogItemClickListener(final CallLogAdapter callLogAdapter, int position) {
        this.adapter = callLogAdapter;
        this.position = position;
    }

    public final void onClick(View v) {
        if (this.adapter.activity.lastItemPosition == this.position) {
            this.adapter.activity.lastItemPosition = -1;
        } else {
            this.adapter.activity.lastItemPosition = this.position;
        }
        this.adapter.activity.callLogAdapter.notifyDataSetChanged();
        // An expanded row at the first visible index is selected in place. One at the last visible
        // index moves the selection to scrollStartIndex + 2, so a start index of 5 selects row 7.
        if (this.adapter.activity.lastItemPosition == this.adapter.activity.scrollStartIndex) {
            this.adapter.activity.callLogList.setSelection(this.adapter.activity.lastItemPosition);
        } else if (this.adapter.activity.lastItemPosition == this.adapter.activity.scrollEndIndex) {
            this.adapter.activity.callLogList.setSelection(this.adapter.activity.scrollStartIndex + 2);
        }
    }
}
