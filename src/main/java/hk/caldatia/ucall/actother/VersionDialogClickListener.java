/*
 * Handles the version dialog's buttons: OK queues a download of verUrl into the download directory
 * and then closes, while cancel and neutral just close.
 */
package hk.caldatia.ucall.actother;

import android.view.View;

import hk.garlevel.ucall.download.AppUtil;
import hk.garlevel.ucall.download.DownloadManager;
import hk.garlevel.ucall.view.ToastUtil;
import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallApplication;

final class VersionDialogClickListener implements View.OnClickListener
{
    final VersionDialogActivity activity;

    VersionDialogClickListener(VersionDialogActivity versionDialogActivity)
    {
        activity = versionDialogActivity;
    }

    @Override
    public final void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_ok:
                if (!AppUtil.isSdCardMounted())
                {
                    ToastUtil.showToast(activity, R.string.noSdcard);
                    // Without a mounted SD card, the toast is shown and the dialog stays open.
                    break;
                }
                else
                {
                    UCallApplication.getEngine().getDownloadManager()
                            .addDownload(activity.verUrl,
                                    DownloadManager.downloadDir);
                }
            // After queuing, OK falls through to here, so it also finishes the activity.
            case R.id.btn_cancel:
            case R.id.btn_neutral:
                activity.finish();
                break;
        }
    }
}
