/*
 * Validates the attached number before asking for a captcha, and opens verification dialog 1 once
 * every check passes. The checks mirror AttachTelSetNextListener, except that the captcha limiter
 * takes the place of the captcha field check.
 */
package hk.caldatia.ucall.dial;

import android.view.View;
import android.widget.Toast;

import hk.garlevel.ucall.download.AppUtil;
import hk.garlevel.ucall.view.ToastUtil;
import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallApplication;

/**
 * 副号码设置界面 提交按钮 的触摸点击 响应监听类
 */
final class AttachTelSetSubmitListener implements View.OnClickListener {

	final AttachTelSetActivity activity;
	
	private AttachTelSetSubmitListener(AttachTelSetActivity context) {
		super();
		this.activity = context;
	}

	AttachTelSetSubmitListener(AttachTelSetActivity context, byte unused) {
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
		}else if(!AppUtil.isCurrentUser(activity.telNumber) && !(UCallApplication.getEngine().getCaptchaLimiter().canAnstel())){
			ToastUtil.showToast(activity, R.string.getCaptchaUpLimited);
		}else{
			activity.showDialog(1);
		}
	}

}
