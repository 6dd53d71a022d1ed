/*
 * Handles dial-pad clicks. Each digit, star or hash key puts its character into the number field
 * at the cursor, and the delete key removes the character before the cursor. After any click the
 * activity's two flags decide whether to vibrate and play a key tone.
 */
package hk.caldatia.ucall;

import android.view.View;

final class KeypadClickListener implements View.OnClickListener {
	final DialActivity activity;

	KeypadClickListener(DialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The view id picks the key. An id not listed here changes no text but still gets the
		// feedback below.
		switch (v.getId()) {
		case R.id.tv_key_1:
			// Inserting at getSelectionEnd puts the digit after the cursor, or after a selection
			// without replacing it. With the cursor at 3 in "1234", pressing 5 gives "12354".
			activity.telNumEdit.getText().insert(activity.telNumEdit.getSelectionEnd(), "1");
			break;

		case R.id.tv_key_2:
			activity.telNumEdit.getText().insert(activity.telNumEdit.getSelectionEnd(), "2");
			break;

		case R.id.tv_key_3:
			activity.telNumEdit.getText().insert(activity.telNumEdit.getSelectionEnd(), "3");
			break;

		case R.id.tv_key_4:
			activity.telNumEdit.getText().insert(activity.telNumEdit.getSelectionEnd(), "4");
			break;

		case R.id.tv_key_5:
			activity.telNumEdit.getText().insert(activity.telNumEdit.getSelectionEnd(), "5");
			break;

		case R.id.tv_key_6:
			activity.telNumEdit.getText().insert(activity.telNumEdit.getSelectionEnd(), "6");
			break;

		case R.id.tv_key_7:
			activity.telNumEdit.getText().insert(activity.telNumEdit.getSelectionEnd(), "7");
			break;

		case R.id.tv_key_8:
			activity.telNumEdit.getText().insert(activity.telNumEdit.getSelectionEnd(), "8");
			break;

		case R.id.tv_key_9:
			activity.telNumEdit.getText().insert(activity.telNumEdit.getSelectionEnd(), "9");
			break;

		case R.id.tv_key_xing:
			activity.telNumEdit.getText().insert(activity.telNumEdit.getSelectionEnd(), "*");
			break;

		case R.id.lin_key_0:
			activity.telNumEdit.getText().insert(activity.telNumEdit.getSelectionEnd(), "0");
			break;

		case R.id.tv_key_jing:
			activity.telNumEdit.getText().insert(activity.telNumEdit.getSelectionEnd(), "#");
			break;

		case R.id.ibtn_key_del:
			int selectionEnd = activity.telNumEdit.getSelectionEnd();
			// Deletes only when a character precedes the cursor. At position 0, or at -1 when the
			// field has no selection, nothing is removed.
			if (selectionEnd > 0) {
				activity.telNumEdit.getText().delete(selectionEnd - 1, selectionEnd);
			}
			break;
		}
		
		if (activity.keyShakeEnabled) {
		    // The pattern {0, 40} means no delay, then 40 ms of vibration. A repeat index of -1
		    // plays it once.
		    activity.vibrator.vibrate(new long[] {0, 40}, -1);
		}
		
		// The delete key is left out here; if playKeyTone throws NumberFormatException it is
		// called again with 0.
		if (activity.keyVoiceEnabled && v.getId() != R.id.ibtn_key_del) {
		    try {
		        activity.playKeyTone(v.getId());
		    } catch(NumberFormatException e) {
		        activity.playKeyTone(0);
		    }
        }
	}
}
