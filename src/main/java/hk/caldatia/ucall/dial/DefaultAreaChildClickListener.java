/*
 * Resolves the clicked child through the filtered group list and the filtered child map, stores it
 * in selectedChild and opens the confirm dialog.
 */
package hk.caldatia.ucall.dial;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 选择基础区域界面 项目 的触摸点击 事件响应类
 */
final class DefaultAreaChildClickListener implements ExpandableListView.OnChildClickListener {

	final DefaultAreaActivity activity;
	DefaultAreaChildClickListener(DefaultAreaActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		String areaName = activity.filteredAreas.get(groupPosition).getName();
		activity.selectedChild = activity.filteredChildren.get(areaName)
				.get(childPosition);
		activity.showDialog(activity.prosDialogId);
		// Returning false leaves the click unconsumed by this listener.
		return false;
	}

}
