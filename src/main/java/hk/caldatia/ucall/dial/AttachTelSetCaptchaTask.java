/*
 * Submits the attached number and the typed captcha to the engine's setAnswerTel call off the UI
 * thread, showing dialog 3 while it runs. On completion the dialog is removed, and the response
 * decides between the success screen and a toast of its description.
 */
package hk.caldatia.ucall.dial;

import android.os.AsyncTask;
import android.widget.Toast;

import hk.garlevel.ucall.api.SetAnswerTelResp;
import hk.garlevel.ucall.view.ToastUtil;
import hk.caldatia.ucall.UCallApplication;

/**
 * 设置副号码时的校验数据提交异步执行类
 */
final class AttachTelSetCaptchaTask extends AsyncTask {
	
	final AttachTelSetActivity activity;

	private AttachTelSetCaptchaTask(AttachTelSetActivity activity) {
		super();
		this.activity = activity;
	}

	AttachTelSetCaptchaTask(AttachTelSetActivity activity, byte unused) {
		this(activity);
	}

	/**
	 * Reads telNumber and captcha from the activity; AttachTelSetNextListener fills both before
	 * calling execute.
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		//设置副号码
		return UCallApplication.getEngine().setAnswerTel(activity.telNumber, activity.captcha);
	}
	
	@Override
	protected final void onCancelled() {
		super.onCancelled();
		activity.removeDialog(3);
	}

	@Override
	protected final void onPostExecute(Object result) {
		SetAnswerTelResp resp = (SetAnswerTelResp)result;
		super.onPostExecute(resp);
		activity.removeDialog(3);
		// A null response shows nothing. Only "success" calls showSetSuccess; any other result
		// toasts its desc. Dialog 3 is removed on completion and on cancel.
		if(resp != null) {
			if("success".equals(resp.result)) {
				AttachTelSetActivity.showSetSuccess(activity);
			} else {
				ToastUtil.showToast(activity.getApplicationContext(), 
						resp.desc, 
						Toast.LENGTH_LONG);
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// Dialog id 3 must match the removeDialog calls in onPostExecute and onCancelled, or the
		// progress dialog stays up.
		activity.showDialog(3);
	}
	
}
