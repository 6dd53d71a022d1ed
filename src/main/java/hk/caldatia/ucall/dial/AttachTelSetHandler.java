package hk.caldatia.ucall.dial;

import android.os.Handler;
import android.os.Message;

/**
 * AttachTelSetActivity的Handler
 */
final class AttachTelSetHandler extends Handler {
	
	final AttachTelSetActivity activity;

	AttachTelSetHandler(AttachTelSetActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			// Message 100 must carry a String in obj, put into the code field; other codes are
			// ignored.
			case 100:
				AttachTelSetActivity.fillCaptcha(activity, (String) msg.obj);
				break;
		}
	}

}
