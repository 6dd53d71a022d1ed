/*
 * Runs the debounced refilter that DefaultAreaSearchWatcher posts as message 1, on the UI thread.
 */
package hk.caldatia.ucall.dial;

import android.os.Handler;
import android.os.Message;

/**
 * 选择基础区域界面 的Handler
 */
final class DefaultAreaHandler extends Handler {

	final DefaultAreaActivity activity;

	DefaultAreaHandler(DefaultAreaActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * <br/>
	 * 事件： 检索关键字改变事件 <br/>
	 * 代表性操作：数据检索过滤
	 */
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			DefaultAreaActivity.filterAreas(activity);
			activity.adapter.notifyDataSetChanged();
			// With an empty keyword, the first group is reopened after refiltering.
			if ("".equals(activity.keyword)) {
				activity.listView.expandGroup(0);
			}
		}
	}

}
