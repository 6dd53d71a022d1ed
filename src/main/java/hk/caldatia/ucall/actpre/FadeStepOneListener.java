/*
 * Forms one link of a chain in which each listener builds the next fade and passes itself on.
 * Reached from LogoFadeListener, it gets LogoActivity through that parent and becomes the parent
 * of FadeStepTwoListener.
 */
package hk.caldatia.ucall.actpre;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Second link of the splash chain: when the app name has faded in, the first logo text fades in.
 */
final class FadeStepOneListener implements Animation.AnimationListener {

	final LogoFadeListener parent;

	FadeStepOneListener(LogoFadeListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Each step is a 500 ms alpha fade from 0 to 1. setFillAfter keeps the view at full
		// opacity once the fade ends.
		AlphaAnimation next = new AlphaAnimation(0.0F, 1.0F);
		next.setDuration(500L);
		next.setFillAfter(true);
		next.setAnimationListener(new FadeStepTwoListener(this));
		// The view is made visible just before its fade starts, so it appears through the
		// animation.
		parent.logoActivity.logoText1View.setVisibility(View.VISIBLE);
		parent.logoActivity.logoText1View.startAnimation(next);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
