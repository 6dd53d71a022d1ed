/*
 * Static builders for two dialogs: a progress dialog returned unshown, for the caller to show and
 * dismiss, and a no-network CustomDialog that is shown at once.
 */
package hk.garlevel.ucall.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import hk.caldatia.ucall.R;

public final class Dialogs {

  public static Dialog createProgressDialog(Context context, int i) {
    Dialog dialog = new Dialog(context, R.style.diyDialog);
    dialog.setContentView(R.layout.dialog_progress);
    ((TextView) dialog.findViewById(R.id.tvprogress)).setText(i);
    return dialog;
  }

  public static void showNoNetworkDialog(Context context) {
    CustomDialog customdialog = new CustomDialog(context);
    customdialog.setTitle(R.string.pros);
    customdialog.setTitleIcon(R.drawable.warnico);
    customdialog.addMessage(R.string.noNet);
    // OK opens network settings and then dismisses; cancel, and back through onBackPressed,
    // dismiss.
    customdialog.setOkButton(R.string.netset, new SettingsClickListener(customdialog));
    customdialog.setCancelButton(R.string.cancel, new CancelClickListener(customdialog));
    customdialog.show();
  }
}
