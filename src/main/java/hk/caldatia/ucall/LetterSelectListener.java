/*
 * Jumps the contact list to the first row under a tapped index letter and shows that letter
 * briefly in the hint overlay.
 */
package hk.caldatia.ucall;

import android.view.View;

import hk.garlevel.ucall.view.LetterListener;

final class LetterSelectListener implements LetterListener {
	
	final ContactActivity activity;
	
	private LetterSelectListener(ContactActivity activity){
		this.activity = activity;
	}

	LetterSelectListener(ContactActivity activity, byte unused){
		this(activity);
	}

	@Override
	public final void onLetterSelected(String str) {		
		// Letters with no entry in charIndexMap do nothing, so the list does not move for them.
		if (activity.charIndexMap.get(str) != null) {
			int position = activity.charIndexMap.get(str);
			activity.listView.setSelection(position);
			// sectionLetters is indexed here by list position, not by letter.
			activity.letterHint.setText(activity.sectionLetters[position]);
			activity.letterHint.setVisibility(View.VISIBLE);
			// 1秒后隐藏字母提示
			ContactActivity.handler.removeCallbacks(activity.hideLetterRunnable);
			ContactActivity.handler.postDelayed(activity.hideLetterRunnable, 1000);
		}
	}
}
