/*
 * Gives the zero key a pressed look: touch-down sets the plus and zero labels to the selected key
 * color and one fixed background, and release restores the dial-key color and another fixed
 * background.
 */
package hk.caldatia.ucall;

import android.view.MotionEvent;
import android.view.View;

final class CallButtonTouchListener implements View.OnTouchListener {
	final DialActivity activity;

	CallButtonTouchListener(DialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Every branch returns false, so the touch is not consumed.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.keyPlusText.setTextColor(activity.selectedKeyColor);
			activity.key0Text.setTextColor(activity.selectedKeyColor);
			activity.zeroKeyLayout.setBackgroundColor(0xFF95CC01);
			return false;
		case MotionEvent.ACTION_MOVE:
		default:
			return false;
		// Cancel is handled like up, so the pressed look is cleared even when the gesture is taken
		// away.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			activity.keyPlusText.setTextColor(activity.dialKeyTextColor);
			activity.key0Text.setTextColor(activity.dialKeyTextColor);
			activity.zeroKeyLayout.setBackgroundColor(0xFFF0EEEF);
			return false;
		}
	}
}
