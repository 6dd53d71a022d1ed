/*
 * Debounces search input: each edit saves the keyword and restarts a 300 ms timer for handler
 * message 1.
 */
package hk.caldatia.ucall.dial;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 选择基础区域界面 搜索框字符改变 事件响应类
 */
final class DefaultAreaSearchWatcher implements TextWatcher {

	final DefaultAreaActivity activity;
	DefaultAreaSearchWatcher(DefaultAreaActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		activity.keyword = activity.searchInput.getText().toString();
    	// Removing pending message 1 first means that typing three letters quickly triggers one
    	// refilter, 300 ms after the last letter.
    	activity.handler.removeMessages(1);
    	activity.handler.sendEmptyMessageDelayed(
    			1, 300);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{}

}
