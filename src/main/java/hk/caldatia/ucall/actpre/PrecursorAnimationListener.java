/*
 * Everything is reached through owner.parent.parent.logoActivity, which gives both the context for
 * each intent and the needRegist and needLogin flags read when the fade ends. The whichView extra
 * tells PrecursorActivity which page to open.
 */
package hk.caldatia.ucall.actpre;

import android.content.Intent;
import android.view.animation.Animation;

import hk.caldatia.ucall.MainFramentActivity;
import hk.caldatia.ucall.UCallApplication;

/**
 * Runs when the splash fade ends: records the running version as the config version, then opens
 * registration, login or the main screen and closes the launch activity.
 */
final class PrecursorAnimationListener implements Animation.AnimationListener {

	final FadeStepTwoListener owner;

	PrecursorAnimationListener(FadeStepTwoListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The config version is written before a target is chosen, so it is updated on every path,
		// the main screen included.
		UCallApplication.getEngine().getAppInfo().setConfigVerCode(UCallApplication.getEngine().getAppInfo().getVersionCode());
		Intent intent = null;
		// needRegist is checked first, so when both flags are set registration wins and whichView
		// is 3 rather than 4.
		if (owner.parent.parent.logoActivity.needRegist) {
			intent = new Intent(owner.parent.parent.logoActivity,
					PrecursorActivity.class);
			intent.putExtra("whichView", 3);
		} else if (owner.parent.parent.logoActivity.needLogin) {
			intent = new Intent(owner.parent.parent.logoActivity,
					PrecursorActivity.class);
			intent.putExtra("whichView", 4);
		} else {
			intent = new Intent(owner.parent.parent.logoActivity,
					MainFramentActivity.class);
		}
		owner.parent.parent.logoActivity.startActivity(intent);
		// Finishing removes the launch activity from the back stack, so back from the opened
		// screen does not return to the splash.
		owner.parent.parent.logoActivity.finish();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
