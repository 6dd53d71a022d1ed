/*
 * Cycles the three tip views on the recharging screen, showing one per second.
 */
package hk.caldatia.ucall.actrecharge;

import android.view.View;

final class TipTicker implements Runnable {
	final RechargeChildActvity activity;

	TipTicker(RechargeChildActvity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The previous view is hidden first; at index 0 it wraps to the last, e.g. showing tv1
		// hides tv3.
		if (activity.tipIndex == 0) {
			activity.tipViews[activity.tipViews.length - 1]
					.setVisibility(View.INVISIBLE);
		} else {
			activity.tipViews[activity.tipIndex - 1]
					.setVisibility(View.INVISIBLE);
		}
		activity.tipViews[activity.tipIndex].setVisibility(View.VISIBLE);
		activity.tipIndex = ((activity.tipIndex + 1) % activity.tipViews.length);
		// Repeats until a task removes this runnable from tipHandler.
		activity.tipHandler.postDelayed(this, 1000);
	}
}
