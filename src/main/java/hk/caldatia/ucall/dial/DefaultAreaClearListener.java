/*
 * Clears the search box only when a keyword is set; the text change then triggers the search
 * watcher's delayed refilter.
 */
package hk.caldatia.ucall.dial;

import android.view.View;

/**
 * 选择基础区域界面 清除按钮 的触摸点击 事件响应类
 */
final class DefaultAreaClearListener implements View.OnClickListener {

	final DefaultAreaActivity activity;
	DefaultAreaClearListener(DefaultAreaActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if(!"".equals(activity.keyword)){
			activity.searchInput.setText("");
		}
	}

}
