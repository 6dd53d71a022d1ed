/*
 * Click handler that only dismisses its CustomDialog; Dialogs uses it for cancel buttons.
 */
package hk.garlevel.ucall.view;

import android.view.View;

final class CancelClickListener implements android.view.View.OnClickListener {

  private final CustomDialog dialog;

  CancelClickListener(CustomDialog customdialog) {
    dialog = customdialog;
  }

  public final void onClick(View view) {
    dialog.dismiss();
  }
}
