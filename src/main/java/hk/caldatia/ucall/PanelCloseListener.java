package hk.caldatia.ucall;

import android.view.View;

final class PanelCloseListener implements View.OnClickListener {
	final DialActivity activity;

	PanelCloseListener(DialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.hideDialPad();
		// 8 is View.GONE; the filter is reset before the panel is hidden.
		activity.filterCallLogLayout.setVisibility(8);
	}
}
