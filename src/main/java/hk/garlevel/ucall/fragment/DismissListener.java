/*
 * Click handler that dismisses the CustomDialog given at construction whenever the view it is
 * attached to is clicked.
 */
package hk.garlevel.ucall.fragment;

import android.view.View;

import hk.garlevel.ucall.view.CustomDialog;

final class DismissListener implements View.OnClickListener {

  final LogoutClickListener owner;
  private final CustomDialog dialog;

  DismissListener(LogoutClickListener logoutclicklistener, CustomDialog customdialog) {
    owner = logoutclicklistener;
    dialog = customdialog;
  }

  public final void onClick(View view) {
    dialog.dismiss();
  }
}
