/*
 * Gives a call log row press feedback. On touch down, all four texts turn white on the
 * ttuGreenColor background. On up or cancel, the background and text colours go back to what the
 * record's type and expansion call for. It returns false, so the view's own touch handling,
 * including the row's click listener, still runs.
 */
package hk.caldatia.ucall;

import android.view.MotionEvent;
import android.view.View;

import hk.garlevel.ucall.data.CallLogRecord;

final class CallLogItemTouchListener implements View.OnTouchListener {
    /**
     * Holder of the bound view; the view may be recycled, so this holder belongs to whichever row
     * the view shows.
     */
    private final CallLogViewHolder holder;
    private final int position;
    private final CallLogRecord record;
    final CallLogAdapter adapter;

    CallLogItemTouchListener(final CallLogAdapter callLogAdapter, CallLogViewHolder callLogViewHolder,
                             int position, CallLogRecord callLogRecord) {
        this.adapter = callLogAdapter;
        this.holder = callLogViewHolder;
        this.position = position;
        this.record = callLogRecord;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        // -1 as a colour is opaque white (0xFFFFFFFF).
        if (action == MotionEvent.ACTION_DOWN) {
            this.holder.nameView.setTextColor(-1);
            this.holder.callNumView.setTextColor(-1);
            this.holder.areaView.setTextColor(-1);
            this.holder.timeView.setTextColor(-1);
            this.holder.layout.setBackgroundColor(this.adapter.activity.ttuGreenColor);
        } else if ((action == MotionEvent.ACTION_CANCEL) || (action == MotionEvent.ACTION_UP)) {
            // The background is restored from lastItemPosition, so the expanded row returns to the
            // selected colour rather than the normal one.
            this.holder.layout.setBackgroundColor(this.adapter.activity.lastItemPosition == this.position ? this.adapter.activity.itemSelectedBgColor
                    : this.adapter.activity.itemNormalBgColor);
            // Type 3 uses missedColor for the name and number, as the adapter does; type 1 and all
            // other types use the dark and normal text colours. Area and time get itemTextColor in
            // every case, undoing the white set on touch down.
            switch (this.record.getType()) {
                case 1:
                    this.holder.nameView.setTextColor(this.adapter.activity.itemDarkTextColor);
                    this.holder.callNumView.setTextColor(this.adapter.activity.itemTextColor);
                    this.holder.areaView.setTextColor(this.adapter.activity.itemTextColor);
                    this.holder.timeView.setTextColor(this.adapter.activity.itemTextColor);
                    break;
                case 3:
                    this.holder.nameView.setTextColor(this.adapter.activity.missedColor);
                    this.holder.callNumView.setTextColor(this.adapter.activity.missedColor);
                    this.holder.areaView.setTextColor(this.adapter.activity.itemTextColor);
                    this.holder.timeView.setTextColor(this.adapter.activity.itemTextColor);
                    break;
                default:
                    this.holder.nameView.setTextColor(this.adapter.activity.itemDarkTextColor);
                    this.holder.callNumView.setTextColor(this.adapter.activity.itemTextColor);
                    this.holder.areaView.setTextColor(this.adapter.activity.itemTextColor);
                    this.holder.timeView.setTextColor(this.adapter.activity.itemTextColor);
            }
        }
        return false;
    }
}
