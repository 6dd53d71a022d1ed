/*
 * Debounces search input. Each edit clears the selection and stores the trimmed text as
 * filterText. It then replaces any pending message 1 with one due in 500 ms, so ContactHandler
 * searches once, after typing pauses.
 */
package hk.caldatia.ucall;

import android.text.Editable;
import android.text.TextWatcher;

final class ContactSearchWatcher implements TextWatcher {
	
	final ContactActivity activity;
	
	ContactSearchWatcher(ContactActivity activity){
		this.activity = activity;
	}
	
    @Override
    public final void afterTextChanged(Editable editable)
    {
      activity.selectedIndex = -1;
      activity.filterText = activity.searchEdit.getText().toString().trim();
      // Removing the pending message first leaves only the newest delayed search in the queue.
      ContactActivity.handler.removeMessages(1);
      ContactActivity.handler.sendEmptyMessageDelayed(1, 500);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
}
