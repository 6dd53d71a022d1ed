/*
 * Confirms a call log deletion. It dismisses the dialog and deletes the record by id and type
 * through CallLogManager. It then sends message 8 so UiHandler reloads the logs and refreshes the
 * list.
 */
package hk.caldatia.ucall;

import android.view.View;

import hk.garlevel.ucall.data.CallLogManager;
import hk.garlevel.ucall.data.CallLogRecord;
import hk.garlevel.ucall.view.CustomDialog;

final class DeleteConfirmListener implements View.OnClickListener {
    final DeleteCallLogListener parent;
    private final CustomDialog dialog;
    private final CallLogRecord callLogRecord;
    DeleteConfirmListener(final DeleteCallLogListener deleteCallLogListener, CustomDialog customDialog, CallLogRecord record) {
        this.parent = deleteCallLogListener;
        this.dialog = customDialog;
        this.callLogRecord = record;
    }

    public final void onClick(View v) {
        this.dialog.dismiss();
        CallLogManager.deleteRecords(this.callLogRecord.getId(), this.callLogRecord.getType());
        DialActivity.uiHandler.sendEmptyMessage(8);
    }
}
