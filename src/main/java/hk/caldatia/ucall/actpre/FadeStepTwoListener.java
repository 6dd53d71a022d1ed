/*
 * Handles the end of the first logo text's fade. It builds a 500 ms fade-in for the second logo
 * text and gives it a PrecursorAnimationListener, the step that follows the fade listeners.
 */
package hk.caldatia.ucall.actpre;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Third link of the splash chain: when the first logo text has faded in, the second one fades in,
 * and PrecursorAnimationListener takes over at its end.
 */
final class FadeStepTwoListener implements Animation.AnimationListener {

	final FadeStepOneListener parent;

	FadeStepTwoListener(FadeStepOneListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		AlphaAnimation next = new AlphaAnimation(0.0F, 1.0F);
		next.setDuration(500L);
		next.setFillAfter(true);
		next.setAnimationListener(new PrecursorAnimationListener(this));
		// LogoActivity is reached through two parent links, FadeStepOneListener and then
		// LogoFadeListener, since only the first link keeps the activity.
		parent.parent.logoActivity.logoText2View.setVisibility(View.VISIBLE);
		parent.parent.logoActivity.logoText2View.startAnimation(next);
	}

	/**
	 * Repeat and start events need no handling. Only the end of a fade moves the chain on.
	 */
	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
