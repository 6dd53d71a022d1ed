/*
 * Runnable that ticks the captcha button's countdown on ForgetPwdActivity. While countdown is zero
 * or more, it shows the value in red and reposts itself after 1000 ms. Once countdown goes
 * negative, it re-enables the button with its normal label.
 */
package hk.caldatia.ucall.actother;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import hk.caldatia.ucall.R;

final class CaptchaCountdown implements Runnable {

	final ForgetPwdActivity activity;

	CaptchaCountdown(ForgetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (this.activity.countdown < 0) {
			this.activity.getCaptchaButton.setEnabled(true);
			this.activity.getCaptchaButton.setText(R.string.getCaptcha);
		} else {
			SpannableString ss = null;
			// The padding keeps the red span over characters 0 to 2 in range; for example 7
			// becomes "07".
			if (this.activity.countdown < 10)
				ss = new SpannableString("0" + this.activity.countdown);
			else
				ss = new SpannableString(this.activity.countdown + "");
			ss.setSpan(new ForegroundColorSpan(Color.RED), 0, 2,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			this.activity.getCaptchaButton.setText(ss);
			this.activity.getCaptchaButton.postDelayed(this, 1000L);
			// The decrement comes after posting, so the next tick shows the lower value. After 0
			// is shown the count becomes -1, and the following run restores the button.
			this.activity.countdown -= 1;
			return;
		}
	}

}
