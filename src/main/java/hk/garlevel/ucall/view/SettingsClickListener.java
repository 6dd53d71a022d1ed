/*
 * Click handler that calls AppUtil.openNetworkSettings and then dismisses its CustomDialog, so the
 * dialog closes after that call returns.
 */
package hk.garlevel.ucall.view;

import android.view.View;

import hk.garlevel.ucall.download.AppUtil;

final class SettingsClickListener implements android.view.View.OnClickListener {

  private final CustomDialog dialog;

  SettingsClickListener(CustomDialog customdialog) {
    dialog = customdialog;
  }

  public final void onClick(View view) {
    AppUtil.openNetworkSettings();
    dialog.dismiss();
  }
}
