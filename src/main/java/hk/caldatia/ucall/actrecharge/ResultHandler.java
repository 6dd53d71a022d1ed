/*
 * Receives the delayed message 3 from the tasks and AlipayHandler and switches the activity to the
 * result screen; other codes are ignored.
 */
package hk.caldatia.ucall.actrecharge;

import android.os.Handler;
import android.os.Message;

final class ResultHandler extends Handler {
	final RechargeChildActvity activity;

	ResultHandler(RechargeChildActvity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			activity.showResult();
			break;
		}
	}
}
