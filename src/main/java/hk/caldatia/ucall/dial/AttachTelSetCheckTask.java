/*
 * Requests an SMS captcha of type "anstel" for the attached number in the background, under
 * progress dialog 2. When the number is the current user's, no request is sent and a locally
 * computed date captcha is filled in instead. A successful server reply records the time on the
 * SMS observer and counts the request in the captcha limiter.
 */
package hk.caldatia.ucall.dial;

import android.os.AsyncTask;
import android.widget.Toast;

import hk.garlevel.ucall.api.CaptchaResp;
import hk.garlevel.ucall.download.AppUtil;
import hk.garlevel.ucall.view.ToastUtil;
import hk.garlevel.util.NDKUtil;
import hk.caldatia.ucall.UCallApplication;

/**
 * 设置副号码的校验异步执行类
 */
final class AttachTelSetCheckTask extends AsyncTask {
	
	final AttachTelSetActivity activity;

	private AttachTelSetCheckTask(AttachTelSetActivity activity) {
		super();
		this.activity = activity;
	}

	AttachTelSetCheckTask(AttachTelSetActivity activity, byte unused) {
		this(activity);
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		// The current user needs no SMS, so null is returned here and onPostExecute supplies the
		// code.
		if(AppUtil.isCurrentUser(activity.telNumber)) {
			return null;
		} else {
			return UCallApplication.getEngine().requestCaptcha(activity.telNumber, "anstel");
		}
	}
	
	@Override
	protected final void onCancelled() {
		super.onCancelled();
		activity.removeDialog(2);
	}

	@Override
	protected final void onPostExecute(Object result) {
		CaptchaResp resp = (CaptchaResp)result;
		super.onPostExecute(resp);
		activity.removeDialog(2);
		if(AppUtil.isCurrentUser(activity.telNumber)) {
			AttachTelSetActivity.fillCaptcha(activity, NDKUtil.dateCaptcha(activity.telNumber, 'N'));
		} else if(resp != null){
			ToastUtil.showToast(activity, resp.desc, Toast.LENGTH_LONG);
			if("success".equals(resp.result)) {
				activity.smsObserver.setLastTime(System.currentTimeMillis());
				UCallApplication.getEngine().getCaptchaLimiter().recordAnstel();
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showDialog(2);
	}
	
}
