/*
 * Shared click handler for the toolbar buttons of UWebActivity, dispatching on view id. It closes
 * the activity, goes back or forward in the WebView when its history allows, or reloads the page.
 * Reloading first hides navButtons[1] and shows refreshLayout. Ids not listed are ignored.
 */
package hk.caldatia.ucall.actmore;

import android.view.View;

import hk.caldatia.ucall.R;

final class UWebToolbarListener implements View.OnClickListener {
	final UWebActivity activity;

	UWebToolbarListener(UWebActivity act) {
		this.activity = act;
	}

	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibReturn:
			activity.finish();
			break;
		case R.id.ibBack:
			if (activity.webView.canGoBack()) {
				activity.webView.goBack();
			}
			break;
		case R.id.ibForward:
			if (activity.webView.canGoForward()) {
				activity.webView.goForward();
			}
			break;
		case R.id.ibRefurbish:
			activity.navButtons[1].setVisibility(View.GONE);
			activity.refreshLayout.setVisibility(View.VISIBLE);
			activity.webView.reload();
			break;
		}
	}

}
