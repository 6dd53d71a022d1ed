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
		// Only message 1 is handled, and its obj is cast to String, so it must carry the captcha
		// text.
		switch (message.what) {
		case 1:
			activity.fillCaptcha((String) message.obj);
			break;
		default:
			break;
		}

	}
}
