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
		// Action codes: 0 down, 1 up, 2 move, 3 cancel. Every branch returns false, so the touch
		// is not consumed.
		switch (event.getAction()) {
		case 0:
			activity.keyPlusText.setTextColor(activity.selectedKeyColor);
			activity.key0Text.setTextColor(activity.selectedKeyColor);
			activity.zeroKeyLayout.setBackgroundColor(0xFF95CC01);
			return false;
		case 2:
		default:
			return false;
		// Up and cancel both restore the colors, so sliding off the key does not leave it
		// highlighted.
		case 1:
		case 3:
			activity.keyPlusText.setTextColor(activity.dialKeyTextColor);
			activity.key0Text.setTextColor(activity.dialKeyTextColor);
			activity.zeroKeyLayout.setBackgroundColor(0xFFF0EEEF);
			return false;
		}
	}
}
