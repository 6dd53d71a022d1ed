/*
 * A Handler holding the main activity. Posted runnables still run, while messages fall to the
 * empty default handleMessage.
 */
package hk.caldatia.ucall;

import android.os.Handler;

final class MainHandler extends Handler {
	final MainFramentActivity activity;
	MainHandler(final MainFramentActivity activity) {
		this.activity = activity;
	}
}
