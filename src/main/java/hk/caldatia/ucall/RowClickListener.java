/*
 * Toggles which contact row is selected, then scrolls so the selected row's options strip stays on
 * screen.
 */
package hk.caldatia.ucall;

import android.view.View;

/**
 * 用户点击某一行，该接口触发
 */
final class RowClickListener implements View.OnClickListener {

	final ContactAdapter adapter;
	private final int position;

	RowClickListener(ContactAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		// Tapping the already selected row clears the selection to -1.
		if (adapter.activity.selectedIndex == position) {
			adapter.activity.selectedIndex = -1;
		} else {
			adapter.activity.selectedIndex = position;
		}
		// Repaints every row, so the old row's strip closes and the new one opens.
		adapter.activity.adapter.notifyDataSetChanged();
		// 当点击的行显示在屏幕底部时，自动滚动屏幕，显示选项框
		if (adapter.activity.selectedIndex == adapter.activity.firstVisibleItem) {
			adapter.activity.listView.setSelection(adapter.activity.selectedIndex);
		}
		else if (adapter.activity.selectedIndex == adapter.activity.lastVisibleItem) {
			adapter.activity.listView.setSelection(adapter.activity.firstVisibleItem + 2);
		}
	}
}
