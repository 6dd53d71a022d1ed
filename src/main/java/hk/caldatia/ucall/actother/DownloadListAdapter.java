/*
 * Adapter that renders DownloadFileActivity's downloads list, one DownloadTask per row. getView
 * inflates listdownfile_item only for a new view and caches its children in a DownloadItemHolder
 * stored as the view's tag. On every bind it tags the action button with the row position so
 * InstallClickListener can find the task. Each row shows the name, the formatted size, a
 * percentage and a progress bar. The button's icon and label reflect whether the task is finished,
 * running (state 0) or stopped.
 */
package hk.caldatia.ucall.actother;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import hk.caldatia.ucall.R;
import hk.garlevel.ucall.download.AppUtil;
import hk.garlevel.ucall.download.DownloadTask;

import java.io.File;

final class DownloadListAdapter extends BaseAdapter {

	final DownloadFileActivity activity;
	private LayoutInflater inflater;

	public DownloadListAdapter(DownloadFileActivity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public final int getCount() {
		return this.activity.downloads.size();
	}

	@Override
	public final Object getItem(int position) {
		// An empty list returns null instead of calling get.
		if (this.activity.downloads.size() > 0) {
			return this.activity.downloads.get(position);
		}
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		DownloadItemHolder downloadItemHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listdownfile_item, null);
			downloadItemHolder = new DownloadItemHolder(this);
			downloadItemHolder.fileNameView = (TextView) convertView
					.findViewById(R.id.txtfileName);
			downloadItemHolder.fileSizeView = (TextView) convertView
					.findViewById(R.id.txtfileSize);
			downloadItemHolder.progressText = (TextView) convertView
					.findViewById(R.id.txtdownloadPro);
			downloadItemHolder.progressBar = ((ProgressBar) convertView
					.findViewById(R.id.progressBar1));
			downloadItemHolder.installButton = ((Button) convertView
					.findViewById(R.id.btnInstall));
			downloadItemHolder.installButton
					.setOnClickListener(activity.installClickListener);
			// The holder is stored as the tag so the else branch can reuse it for recycled views.
			convertView.setTag(downloadItemHolder);
		} else {
			downloadItemHolder = (DownloadItemHolder) convertView.getTag();
		}
		// The position tag is reset on each bind, not only on inflate, because a recycled view can
		// show a different position each time.
		downloadItemHolder.installButton.setTag(Integer.valueOf(position));
		DownloadTask task = (DownloadTask) this.activity.downloads.get(position);
		downloadItemHolder.fileNameView.setText(task.fileName + "."
				+ task.fileExtension);
		downloadItemHolder.fileSizeView.setText(AppUtil
				.formatFileSize(task.totalSize));
		if (task.totalSize > 0) {
			// Integer math that multiplies before dividing: 512 of 2048 bytes gives 51200 / 2048 =
			// 25%, and fractions are truncated.
			downloadItemHolder.progressText.setText(task.bytesDone * 100
					/ task.totalSize + "%");
		} else {
			// A zero total shows an empty label and skips the division.
			downloadItemHolder.progressText.setText("");
		}
		downloadItemHolder.progressBar.setMax(task.totalSize);
		downloadItemHolder.progressBar.setProgress(task.bytesDone);
		// A row counts as finished when the total is nonzero and bytesDone has reached it. APKs
		// get Install, jar files a disabled blank button, and anything else Open. Every other row's
		// button is enabled, also where a recycled jar row's was not.
		downloadItemHolder.installButton.setEnabled(true);
		if ((task.totalSize != 0) && (task.bytesDone >= task.totalSize)) {
			// The path is built by plain concatenation of saveDir, name, '.' and extension, the
			// same way InstallClickListener builds it when opening.
			if (AppUtil.getMimeType(
					new File(task.saveDir + task.fileName + '.'
							+ task.fileExtension)).equals(
					"application/vnd.android.package-archive")) {
				downloadItemHolder.installButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.setup, 0, 0);
				downloadItemHolder.installButton.setText(this.activity.getString(R.string.download_file_install));
			} else if(task.fileExtension.equalsIgnoreCase("jar")){
				downloadItemHolder.installButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.setup, 0, 0);
				downloadItemHolder.installButton.setText("");
				downloadItemHolder.installButton.setEnabled(false);
			} else {
				downloadItemHolder.installButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.setup, 0, 0);
				downloadItemHolder.installButton.setText(this.activity.getString(R.string.download_file_open));
			}
		} else
			if (task.state == 0) {
				downloadItemHolder.installButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.stop, 0, 0);
				downloadItemHolder.installButton.setText(this.activity.getString(R.string.download_file_pause));
			} else {
				downloadItemHolder.installButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.down, 0, 0);
				downloadItemHolder.installButton.setText(this.activity.getString(R.string.download_file_down));
			}
		return convertView;
	}

}
