/*
 * Cancel button of the delete confirmation. It only dismisses the dialog, leaving the record and
 * the list unchanged.
 */
package hk.caldatia.ucall;

import android.view.View;

import hk.garlevel.ucall.view.CustomDialog;

final class DeleteCancelListener implements View.OnClickListener {
    private final CustomDialog dialog;
    final DeleteCallLogListener parent;
    DeleteCancelListener(final DeleteCallLogListener deleteCallLogListener, final CustomDialog customDialog) {
        this.parent = deleteCallLogListener;
        this.dialog = customDialog;
    }

    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
