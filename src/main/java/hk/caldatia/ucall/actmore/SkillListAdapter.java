package hk.caldatia.ucall.actmore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hk.caldatia.ucall.R;

/**
 * Rows come straight from contentLines; getItem and getItemId return no real items.
 */
final class SkillListAdapter extends BaseAdapter {
	final SkillActivity activity;

	SkillListAdapter(SkillActivity act) {
		activity = act;
	}

	@Override
	public final int getCount() {
		return this.activity.contentLines.length;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		BenefitItemHolder holder;

		// New rows inflate the layout and cache the holder in the tag; recycled rows reuse it.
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
		holder.label.setText(this.activity.contentLines[position]);
		return convertView;
	}

}
