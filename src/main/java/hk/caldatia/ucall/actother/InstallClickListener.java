/*
 * Handles taps on a download row's action button, using the position tag set by
 * DownloadListAdapter to find the DownloadTask. A running task (state 0) is stopped. An unfinished
 * one is resumed. A finished one with a nonzero total is opened from its saved path. The button's
 * icon and label change at once, ahead of any adapter refresh.
 */
package hk.caldatia.ucall.actother;

import android.view.View;
import android.widget.Button;

import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallApplication;
import hk.garlevel.ucall.download.AppUtil;
import hk.garlevel.ucall.download.DownloadManager;
import hk.garlevel.ucall.download.DownloadTask;

import java.io.File;

final class InstallClickListener implements View.OnClickListener {

	final DownloadFileActivity activity;

	InstallClickListener(DownloadFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Button button = (Button) v;
		// The tag is the Integer set in getView; its string form parses back to the row position.
		int position = Integer.parseInt(v.getTag().toString());
		DownloadTask task = (DownloadTask) activity.downloads.get(position);
		switch (v.getId()) {
		case R.id.btnInstall:
			// State 0 stops the item through DownloadManager. An unfinished task in any other
			// state resumes through the downloader.
			if (task.state == 0) {
				button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.down, 0, 0);
				button.setText(activity.getString(R.string.download_file_down));
				UCallApplication.getEngine().getDownloadManager();
				DownloadManager.stopItem(task);
				break;
			}
			if (task.bytesDone < task.totalSize) {
				button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.stop, 0, 0);
				button.setText(activity.getString(R.string.download_file_pause));
				UCallApplication.getEngine().getDownloadManager().startDownload(task);
				break;
			}
			// Reached only when bytesDone is at least totalSize. A zero total is left alone rather
			// than opened.
			if (task.totalSize == 0) {
				break;
			}
			AppUtil.openFile(new File(task.saveDir + task.fileName + '.'
					+ task.fileExtension));
			break;
		}
	}

}
