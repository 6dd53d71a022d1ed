/*
 * Keeps link navigation inside the WebView of UWebActivity: each requested URL is loaded in place,
 * and returning true stops the system handling it.
 */
package hk.caldatia.ucall.actmore;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class UWebViewClient extends WebViewClient {
	final UWebActivity activity;

	UWebViewClient(UWebActivity act) {
		activity = act;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
		webView.loadUrl(url);
		return true;
	}
}
