/*
 * Shows a web page full screen in a WebView, with a toolbar of five image buttons that all share
 * one click listener. The page address comes from the intent's data URI and is also stored as the
 * title view's tag. Custom view and chrome clients are attached, and updateNavButtons switches the
 * back and forward icons between normal and dimmed images based on the view's history.
 */
package hk.caldatia.ucall.actmore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallActivity;

public class UWebActivity extends UCallActivity {
	TextView titleView;
	
	LinearLayout refreshLayout;
	
	WebView webView;
	
	WebChromeClient chromeClient = new UWebChromeClient(this);
	WebViewClient viewClient = new UWebViewClient(this);
	
	View.OnClickListener navClickListener = new UWebToolbarListener(this);

	ImageButton[] navButtons;
	
	/**
	 * Index 2 is the back button and index 3 the forward button, following the order of buttonIds
	 * in onCreate. It must run only after onCreate has filled navButtons.
	 */
	public final void updateNavButtons(WebView view) {
		if (view.canGoBack())
			navButtons[2].setImageResource(R.drawable.back);
		else
			navButtons[2].setImageResource(R.drawable.backd);
		if (view.canGoForward())
			navButtons[3].setImageResource(R.drawable.forward);
		else
			navButtons[3].setImageResource(R.drawable.forwardhd);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature and the fullscreen flags are set before setContentView, because
		// requestWindowFeature must come before any content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uweb_view);
		
		webView = (WebView) findViewById(R.id.webView1);
		titleView =  (TextView) findViewById(R.id.txtwebTitle); 
		refreshLayout = (LinearLayout) findViewById(R.id.refurbishg);
		
		int[] buttonIds = new int[] {
				R.id.ibReturn, R.id.ibRefurbish,R.id.ibBack,R.id.ibForward,R.id.ibTag
		}; 
		
		navButtons = new ImageButton[buttonIds.length];
		int i = 0;
		for (int buttonId : buttonIds) {
			ImageButton button = (ImageButton) findViewById(buttonId);
			navButtons[i++] = button;
			button.setOnClickListener(navClickListener);
		}
		
		webView.setWebViewClient(viewClient);

		webView.setWebChromeClient(chromeClient);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setHorizontalScrollBarEnabled(true);
		Intent intent = getIntent();
		if (intent != null) {
			String url = intent.getData().toString();
			webView.loadUrl(url);
			titleView.setTag(url);
		}
	}

}
