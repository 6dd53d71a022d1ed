/*
 * Asks for confirmation before deleting one call log record. The dialog message is the row's shown
 * name followed by the number in brackets and the prompt, e.g. name(12345). The OK button goes to
 * DeleteConfirmListener and the cancel button to DeleteCancelListener.
 */
package hk.caldatia.ucall;

import android.view.View;

import hk.garlevel.ucall.data.CallLogRecord;
import hk.garlevel.ucall.view.CustomDialog;

final class DeleteCallLogListener implements View.OnClickListener {
    private final CallLogViewHolder holder;
    private final CallLogRecord record;
    final CallLogAdapter adapter;
    DeleteCallLogListener(final CallLogAdapter callLogAdapter, CallLogViewHolder callLogViewHolder, CallLogRecord callLogRecord) {
        this.adapter = callLogAdapter;
        this.holder = callLogViewHolder;
        this.record = callLogRecord;
    }

    public final void onClick(View v) {
        CustomDialog dialog = new CustomDialog(this.adapter.activity);
        dialog.setTitle(R.string.warmpro);
        // The name is read from the holder's current text, so it is the displayed label, possibly
        // the unknown placeholder, rather than the stored record name.
        dialog.addMessageText(new StringBuilder(String.valueOf(this.holder.nameView.getText().toString())).append("(").append(this.record.getTelNum()).append(")确定删除吗？").toString());
        dialog.setOkButton("确定", new DeleteConfirmListener(this, dialog, this.record));
        dialog.setCancelButton("取消", new DeleteCancelListener(this, dialog));
        dialog.show();
    }
}
