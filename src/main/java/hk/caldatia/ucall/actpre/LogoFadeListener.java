/*
 * Handles the end of the logo's fade and holds the LogoActivity whose views every later step
 * reaches through its parent links.
 */
package hk.caldatia.ucall.actpre;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * First link of the splash chain: when the logo has faded in, the app name fades in.
 */
final class LogoFadeListener implements Animation.AnimationListener {

	final LogoActivity logoActivity;

	LogoFadeListener(LogoActivity logoActivity) {
		this.logoActivity = logoActivity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Alpha goes from 0 to 1 over 500 ms and stays at 1 after the end. FadeStepOneListener
		// gets this listener as parent so it can find logoActivity.
		AlphaAnimation next = new AlphaAnimation(0.0F, 1.0F);
		next.setDuration(500L);
		next.setFillAfter(true);
		next.setAnimationListener(new FadeStepOneListener(this));
		// Visibility is set just before the fade, so the app name appears through the animation.
		logoActivity.appNameView.setVisibility(View.VISIBLE);
		logoActivity.appNameView.startAnimation(next);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
