/*
 * List adapter for BenefitActivity that shows one row per entry of the activity's contentLines
 * array and colours each line in parts. Text up to and including the first full-width colon is
 * highlighted and the rest uses the hint colour. A customer-service note found later in the line
 * is highlighted again. Rows reuse inflated views through a BenefitItemHolder kept in the view's
 * tag.
 */
package hk.caldatia.ucall.actmore;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hk.caldatia.ucall.R;

final class BenefitAdapter extends BaseAdapter {
	final BenefitActivity activity;

	BenefitAdapter(BenefitActivity act) {
		activity = act;
	}

	@Override
	public final int getCount() {
		return this.activity.contentLines.length;
	}

	/**
	 * Rows are built from position alone, so no item object or id is exposed.
	 */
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

		// New rows inflate instruction_listitem and cache its text view in the tag; recycled rows
		// read the holder back instead of searching the view again.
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
		try {
			// 标题
			int colonIndex = this.activity.contentLines[position]
					.indexOf("：");

			SpannableStringBuilder spb = new SpannableStringBuilder(
					this.activity.contentLines[position]);
			// Example: for "A：B" the colon is at index 1, so the highlight covers indexes 0 to 1
			// and the hint colour covers index 2.
			spb.setSpan(
					new ForegroundColorSpan(
							this.activity.getResources().getColor(R.color.textHighLight)),
					0,
					colonIndex + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spb.setSpan(
					new ForegroundColorSpan(
							this.activity.getResources().getColor(R.color.commHintTextColor)),
					colonIndex + 1,
					this.activity.contentLines[position].length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			int startIndex = this.activity.contentLines[position]
					.indexOf("更多资费请咨询客服");
			// A match at index 0 is ignored; a later match is highlighted to the end of the line,
			// painting over the hint colour there.
			if (startIndex > 0) {
				spb.setSpan(
						new ForegroundColorSpan(
								this.activity.getResources().getColor(R.color.textHighLight)),
						startIndex,
						this.activity.contentLines[position].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			holder.label.setText(spb);
		} catch (Resources.NotFoundException e) {
			holder.label.setTextColor(this.activity.getResources().getColor(
					R.color.commHintTextColor));
			holder.label.setText(this.activity.contentLines[position]);
			e.printStackTrace();
		}
		return convertView;
	}

}
