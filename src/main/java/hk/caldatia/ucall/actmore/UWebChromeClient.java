/*
 * Chrome client that keeps UWebActivity's title bar and navigation buttons in step with the page
 * being loaded.
 */
package hk.caldatia.ucall.actmore;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class UWebChromeClient extends WebChromeClient {
	final UWebActivity activity;

	UWebChromeClient(UWebActivity act) {
		activity = act;
	}

	/**
	 * When loading completes, undoes what the refresh button showed and updates back/forward.
	 */
	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		// Only the final progress value acts; intermediate values leave the refresh layout as it
		// is.
		if (newProgress == 100) {
			activity.refreshLayout.setVisibility(View.GONE);
			activity.navButtons[1].setVisibility(View.VISIBLE);
			activity.updateNavButtons(view);
		}
	}

	@Override
	public final void onReceivedTitle(WebView view, String title) {
		activity.titleView.setText(title);
	}
}
