/*
 * Handler for ForgetPwdActivity that passes the String obj of a message with what 100 to
 * fillCaptcha and ignores every other code.
 */
package hk.caldatia.ucall.actother;

import android.os.Handler;
import android.os.Message;

final class ForgetPwdHandler extends Handler {

	final ForgetPwdActivity activity;

	ForgetPwdHandler(ForgetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
			case 100:
			activity.fillCaptcha((String) msg.obj);
			return;
		}
	}

}
