/*
 * Handles a dialog button: it dismisses the dialog, hands the file at the stored path to
 * AppUtil.openFile, and then finishes the DialogAct. AppUtil.openFile picks a viewer by the file's
 * type, or the package installer for an APK.
 */
package hk.caldatia.ucall.actother;

import android.view.View;

import java.io.File;

import hk.garlevel.ucall.download.AppUtil;
import hk.garlevel.ucall.view.CustomDialog;

final class OpenFileClickListener implements View.OnClickListener
{
    final DialogAct activity;
    private final CustomDialog dialog;
    private final String filePath;

    OpenFileClickListener(DialogAct dialogAct, CustomDialog customDialog, String path)
    {
        activity = dialogAct;
        dialog = customDialog;
        filePath = path;
    }

    @Override
    public final void onClick(View v)
    {
        dialog.dismiss();
        // The path is wrapped as given. Whether the file exists is not checked here.
        AppUtil.openFile(new File(filePath));
        activity.finish();
    }
}
