/*
 * Flips the calling mode stored in settings and shows a long toast naming the newly active mode
 * and its nominal per-minute rate. It then has the activity refresh its mode label.
 */
package hk.caldatia.ucall;

import android.view.View;
import android.widget.Toast;

import hk.garlevel.ucall.view.ToastUtil;

final class ModeToggleListener implements View.OnClickListener {
	final DialActivity activity;

	ModeToggleListener(DialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		boolean optimized = activity.settings.isOpenVeryFree();
		activity.settings.setOpenVeryFree(!optimized);
		// The test uses the old value, so true announces that the mode was just switched off.
		if (optimized) {
			ToastUtil.showToast(activity, "当前已切为显号模式，名义资费0.15元/分", Toast.LENGTH_LONG);
		} else {
			ToastUtil.showToast(activity, "当前已切为劲省模式，名义资费0.10元/分", Toast.LENGTH_LONG);
		}
		activity.updateHideShowLabel();
	}
}
