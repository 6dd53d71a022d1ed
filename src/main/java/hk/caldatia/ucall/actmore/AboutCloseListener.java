/*
 * Back-button handler for AboutActivity: any click just finishes the activity given at
 * construction.
 */
package hk.caldatia.ucall.actmore;

import android.view.View;

/**
 * 关于界面使用的“返回”按钮的Listener
 */
final class AboutCloseListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutCloseListener(AboutActivity act) {
		activity = act;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
