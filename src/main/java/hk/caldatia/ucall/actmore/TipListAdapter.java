/*
 * Adapter over TipListActivity's tipList, which TipLoadTask replaces; a null list counts as empty,
 * so there are no rows before the load finishes.
 */
package hk.caldatia.ucall.actmore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hk.garlevel.ucall.data.TipInfo;
import hk.caldatia.ucall.R;

/**
 * Rows show the titles of activity.tipList; a tip not yet opened is in the highlight colour.
 */
final class TipListAdapter extends BaseAdapter {
	final TipListActivity activity;

	TipListAdapter(TipListActivity act) {
		activity = act;
	}

	@Override
	public final int getCount() {
		// tipList is null until the load task sets it, and returning 0 here keeps getItem and
		// getView from being called on it.
		return activity.tipList == null ? 0 : activity.tipList.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.tipList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		BenefitItemHolder holder;

		// Each row view is inflated once and reused; the holder keeps the TextView, so
		// findViewById runs only for new rows.
		if (convertView == null) {
			holder = new BenefitItemHolder();
			LayoutInflater mInflater = (LayoutInflater) this.activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.instruction_listitem,
					null);
			holder.label = (TextView) convertView
					.findViewById(R.id.txt_content);
			convertView.setTag(holder);
		} else {
			holder = (BenefitItemHolder) convertView.getTag();
		}
		TipInfo tip = (TipInfo) activity.tipList.get(position);
		holder.label.setText(tip.title);
		holder.label.setTextColor(activity.getResources().getColor(
				tip.isOpen == 0 ? R.color.textHighLight : R.color.commHintTextColor));
		return convertView;
	}

}
