/*
 * View holder that caches one download row's child views, so DownloadListAdapter can rebind a
 * recycled row without looking them up again.
 */
package hk.caldatia.ucall.actother;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

final class DownloadItemHolder {
	
	final DownloadListAdapter owner;
	TextView fileNameView;
	TextView fileSizeView;
	Button installButton;
	TextView progressText;
	ProgressBar progressBar;

	DownloadItemHolder(DownloadListAdapter adapter) {
		this.owner = adapter;
	}
}
