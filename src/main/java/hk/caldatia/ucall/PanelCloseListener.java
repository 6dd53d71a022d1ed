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
		// The dial pad is hidden before the panel is.
		activity.filterCallLogLayout.setVisibility(View.GONE);
	}
}
