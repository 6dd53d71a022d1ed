/*
 * Copies the number shown in the filter panel's text into the main number field, replacing
 * whatever that field held.
 */
package hk.caldatia.ucall;

import android.view.View;

final class CopyNumberListener implements View.OnClickListener {
	final DialActivity activity;

	CopyNumberListener(DialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.telNumEdit.setText(activity.filterTelNumText.getText().toString());
	}
}
