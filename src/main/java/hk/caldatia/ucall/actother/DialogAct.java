/*
 * Activity whose only job is the dialog. The file name is rebuilt as filename, a dot, then fileEx,
 * and the OK listener receives the full path under the download directory.
 */
package hk.caldatia.ucall.actother;

import android.os.Bundle;

import hk.garlevel.ucall.download.DownloadManager;
import hk.garlevel.ucall.view.CustomDialog;
import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallActivity;

/**
 * 下载完成提示: started by DownloadReceiver with the "data" bundle (fileEx, filename) of a finished
 * download; OK opens the file, Cancel closes.
 */
public class DialogAct extends UCallActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // getBundleExtra returns null when no "data" bundle was sent, so the next line needs the
        // bundle to be present.
        Bundle data = getIntent().getBundleExtra("data");
        // Example: filename "a" with fileEx "apk" gives "a.apk", and the path becomes downloadDir
        // followed by "a.apk".
        String file = data.getString("filename") + "." + data.getString("fileEx");
        String filePath = DownloadManager.downloadDir + file;

        CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle(R.string.pros);
        dialog.addMessageText(file + " 下载完成，是否打开？");
        dialog.setOkButton(R.string.sure, new OpenFileClickListener(this, dialog, filePath));
        dialog.setCancelButton(R.string.cancel, new DialogCancelClickListener(this, dialog));
        // Taps outside do not cancel the dialog, so it closes only through its buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
