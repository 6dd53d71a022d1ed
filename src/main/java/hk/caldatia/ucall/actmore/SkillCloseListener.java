/*
 * Close-button handler for SkillActivity: a click finishes the activity given at construction.
 */
package hk.caldatia.ucall.actmore;

import android.view.View;

final class SkillCloseListener implements View.OnClickListener {
	final SkillActivity activity;

	SkillCloseListener(SkillActivity act) {
		activity = act;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
