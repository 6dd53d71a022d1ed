/*
 * Runs the resend countdown: each run reads PrecursorActivity.countdown, renders or ends it,
 * decrements it and reposts itself on the button's queue one second later.
 */
package hk.caldatia.ucall.actpre;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import hk.caldatia.ucall.R;

/**
 * The countdown RegisterTask posts: reposts itself every second and shows the countdown as two red
 * digits on captchaButton, and re-enables the button once the countdown drops below zero (as
 * actother.CaptchaCountdown does for the forgotten-password screen).
 */
final class CaptchaCountdown implements Runnable {

	final PrecursorActivity activity;

	CaptchaCountdown(PrecursorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// A negative count stops the loop because nothing is reposted. Another countdown needs
		// countdown set to 0 or more and the runnable posted again.
		if (activity.countdown < 0) {
			activity.captchaButton.setEnabled(true);
			activity.captchaButton.setText(R.string.getCaptcha);
		} else {
			SpannableString ss = null;
			// Values under 10 are zero-padded so that the span over indices 0 to 2 always has two
			// characters: 7 shows as "07".
			if (activity.countdown < 10)
				ss = new SpannableString("0" + activity.countdown);
			else
				ss = new SpannableString(activity.countdown + "");
			ss.setSpan(new ForegroundColorSpan(Color.RED), 0, 2,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			activity.captchaButton.setText(ss);
			activity.captchaButton.postDelayed(this, 1000L);
			// The decrement follows the post. Starting at 60, the button shows 60 down to 00 over
			// 61 runs, and the 62nd run, seeing -1, re-enables it.
			activity.countdown -= 1;
		}
	}

}
