package hk.caldatia.ucall.actpre;

import android.os.Handler;
import android.os.Message;

final class PrecursorHandler extends Handler {

	final PrecursorActivity activity;

	PrecursorHandler(PrecursorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		// Only message 100 (from SmsObserver) is handled, and its obj is cast to String, so it must
		// carry the captcha text.
		switch (message.what) {
		case 100:
			activity.fillCaptcha((String) message.obj);
			break;
		default:
			break;
		}

	}
}
