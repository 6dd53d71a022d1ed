/*
 * Validates the attached-number screen and submits the captcha. The number is checked for phone
 * format, against the registered number and against the number already attached, and then the
 * captcha must be non-empty. Only when the network is up and no answer-number submission is
 * running does it start AttachTelSetCaptchaTask, kept in captchaTask.
 */
package hk.caldatia.ucall.dial;

import android.view.View;
import android.widget.Toast;

import hk.garlevel.ucall.download.AppUtil;
import hk.garlevel.ucall.view.Dialogs;
import hk.garlevel.ucall.view.ToastUtil;
import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallApplication;

/**
 * 副号码设置界面 下一步按钮 的触摸点击 响应监听类
 */
final class AttachTelSetNextListener implements View.OnClickListener {

	final AttachTelSetActivity activity;
	
	private AttachTelSetNextListener(AttachTelSetActivity context) {
		super();
		this.activity = context;
	}

	AttachTelSetNextListener(AttachTelSetActivity context, byte unused) {
		this(context);
	}

	@Override
	public final void onClick(View v) {
		//读入副号码
		activity.telNumber = activity.telInput.getText().toString().trim();
		if(!AppUtil.isPhoneNumberFormat(activity.telNumber)){
			ToastUtil.showToast(activity,R.string.telnumError);
		}else if(activity.telNumber.equals(activity.engineInfo.getPhoneNumber())){
			ToastUtil.showToast(activity, "不能设置注册号",Toast.LENGTH_LONG);
		}else if(activity.telNumber.equals(activity.settings.getAttachTelnum())){
			ToastUtil.showToast(activity, "该号码已经设置过了",Toast.LENGTH_LONG);
		}else {
			activity.captcha = activity.captchaInput.getText().toString().trim();
			if(activity.captcha.length() == 0){
				ToastUtil.showToast(activity, R.string.inputCaptcha);
			} else {
				// isSettingAnswerTel blocks a second concurrent submission; a repeat tap while one
				// runs only shows the submitting toast.
				if(AppUtil.isNetworkConnected()) {
					if(!UCallApplication.getEngine().isSettingAnswerTel()) {
						activity.captchaTask = 
							new AttachTelSetCaptchaTask(activity, (byte)0);
						activity.captchaTask.execute("");
					} else {
						ToastUtil.showToast(activity, R.string.submiting);
					}
				} else {
					// With no network, nothing is submitted.
					AppUtil.reserveHookTwo();
					Dialogs.showNoNetworkDialog(activity);
				}
			}
		}
	}

}
