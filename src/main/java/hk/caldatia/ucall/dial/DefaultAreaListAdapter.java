/*
 * Feeds the area picker's expandable list from the activity's filteredAreas list and its
 * filteredChildren map, which is keyed by group name. Group rows show the name, the child count
 * and an expand or collapse icon. Child rows show name and code with the search keyword
 * highlighted. Both row types reuse recycled views through holder objects stored as view tags. The
 * data is read live on each call, so callers refresh the list with notifyDataSetChanged after
 * refiltering.
 */
package hk.caldatia.ucall.dial;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import hk.garlevel.ucall.data.AreaGroup;
import hk.garlevel.ucall.data.AreaItem;
import hk.caldatia.ucall.R;

import java.util.List;

/**
 * DefaultAreaActivity显示城市列表的Adapter
 */
final class DefaultAreaListAdapter extends BaseExpandableListAdapter {
	
	final DefaultAreaActivity activity;
	
	private DefaultAreaListAdapter(DefaultAreaActivity activity) {
		super();
		this.activity = activity;
	}

	DefaultAreaListAdapter(DefaultAreaActivity activity, byte unused) {
		this(activity);
	}
	
	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		AreaChildHolder childHolder = null;
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// holder created once. Otherwise the holder comes back from the tag.
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.areachild_listitem, null);
			childHolder = new AreaChildHolder();
			childHolder.nameView = (TextView) convertView
					.findViewById(R.id.tv_areachild_name);
			convertView.setTag(childHolder);
		} else {
			childHolder = (AreaChildHolder) convertView.getTag();
		}
		// Children are looked up by group name, so every name in filteredAreas needs an entry in
		// filteredChildren.
		String areaName = activity.filteredAreas.get(groupPosition).getName();
		AreaItem item = activity.filteredChildren.get(areaName).get(childPosition);
		// A child named Haidian with code 010 displays as "Haidian 010", and highlightKeyword
		// marks the keyword inside that text.
		StringBuilder builder = new StringBuilder();
		builder.append(item.getName());
		builder.append(" ");
		builder.append(item.getCode());
		String name = builder.toString();
		childHolder.nameView.setText(activity.highlightKeyword(name, activity.keyword));
		return convertView;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		// Before loading finishes, either collection may be null, and a group then reports no
		// children.
		if (activity.filteredChildren == null || activity.filteredAreas == null) {
			return 0;
		} else {
			String areaName = activity.filteredAreas.get(groupPosition).getName();
			return activity.filteredChildren.get(areaName).size();
		}
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public final int getGroupCount() {
		// A null group list counts as zero groups.
		return activity.filteredAreas == null ? 0 : activity.filteredAreas.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		AreaGroupHolder groupHolder = null;
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.areagroup_listitem, null);
			groupHolder = new AreaGroupHolder();
			groupHolder.nameView = (TextView) convertView
					.findViewById(R.id.tv_areagroup_name);
			groupHolder.countView = (TextView) convertView
					.findViewById(R.id.tv_areachilden_count);
			groupHolder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_group_indicator);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (AreaGroupHolder) convertView.getTag();
		}
		AreaGroup group = activity.filteredAreas.get(groupPosition);
		String areaName = group.getName();
		groupHolder.nameView.setText(areaName);
		List<AreaItem> items = activity.filteredChildren.get(areaName);
		// The count is the filtered child total, so it shrinks as the keyword narrows the list.
		groupHolder.countView.setText("" + items.size());
		// The icon is set from isExpanded on every bind, since recycled rows keep the previous
		// image.
		if (isExpanded) {
			groupHolder.iconView.setImageResource(R.drawable.group_expand);
		} else {
			groupHolder.iconView.setImageResource(R.drawable.group_collapse);
		}
		return convertView;
	}

	@Override
	public final boolean hasStableIds() {
		return true;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
