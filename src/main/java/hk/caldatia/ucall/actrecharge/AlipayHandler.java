/*
 * Turns the result string that the Alipay payer posts to mAlipayHandler into the activity's result
 * state. It then asks ResultHandler to show the result screen one second later.
 */
package hk.caldatia.ucall.actrecharge;

import android.os.Handler;
import android.os.Message;

import hk.garlevel.ucall.download.AppUtil;

final class AlipayHandler extends Handler {
	final RechargeChildActvity activity;

	AlipayHandler(RechargeChildActvity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			String fullResult = (String) msg.obj;
			switch (msg.what) {
			case 1: {
				activity.dismissProgress();
				// The code takes the text between the two markers, minus one character at each
				// end, so "resultStatus={9000};memo=" yields "9000". A missing marker or a
				// non-number throws, is caught below, and no result screen is scheduled.
				int tagIndex = fullResult.indexOf("resultStatus=");
				int messageIndex = fullResult.indexOf(";memo=");
				String resultCode = fullResult.substring(tagIndex
						+ "resultStatus=".length() + 1, messageIndex - 1);
				int icode = Integer.parseInt(resultCode);
				// Only 9000 counts as success; every other code records the failure text.
				if (icode == 9000) {
					activity.resultStatus = "success";
				} else {
					activity.resultStatus = "failed";
					activity.resultMessage = "充值未完成";
				}
				activity.resultHandler.sendEmptyMessageDelayed(3, 1000);

				break;
			}
			}
			super.handleMessage(msg);
		} catch (Exception e) {
			String logContent = "mAlipayHandler--" + "Exception:"
					+ e.getMessage();
			AppUtil.reserveHook();
		}
	}
}
