/*
 * List adapter for AboutRechargeActivity that renders each entry of the activity's contentLines as
 * one row, with colour spans chosen by position. Row 0 is fully in the normal text colour, rows 1
 * to 3 highlight fixed label phrases found in the line, and later rows use the hint colour. Any
 * exception while styling falls back to the whole line in the hint colour. Views are recycled
 * through a RechargeItemHolder stored as the row's tag.
 */
package hk.caldatia.ucall.actmore;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hk.caldatia.ucall.R;

final class RechargeInstructionAdapter extends BaseAdapter {
	final AboutRechargeActivity activity;

	RechargeInstructionAdapter(AboutRechargeActivity act) {
		activity = act;
	}

	@Override
	public final int getCount() {
		return this.activity.contentLines.length;
	}

	/**
	 * Rows are built purely from position, so no item object or id is exposed.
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
		RechargeItemHolder holder;

		// Only fresh rows are inflated; recycled rows reuse the holder from their tag and skip
		// findViewById.
		if (convertView == null) {
			holder = new RechargeItemHolder();
			LayoutInflater mInflater = (LayoutInflater) this.activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.instruction_listitem,
					null);
			holder.label = (TextView) convertView.findViewById(R.id.txt_content);
			convertView.setTag(holder);
		} else {
			holder = (RechargeItemHolder) convertView.getTag();
		}
		
		try {
			if (position == 0) {
				SpannableStringBuilder spb = new SpannableStringBuilder(
						this.activity.contentLines[position]);
				spb.setSpan(new ForegroundColorSpan(
						this.activity.getResources().getColor(R.color.commTextColor)), 0, this.activity
						.contentLines[position].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.label.setText(spb);
			} else if (position == 1) {
				// Row 1 holds three card labels, and each is highlighted from its indexOf position
				// for the label's length. For example, the 12-character first label found at index
				// 0 colours indexes 0 to 11.
				int mobileStart = this.activity.contentLines[position]
						.indexOf("移动充值卡支持的面额有：");
				int unicomStart = this.activity.contentLines[position]
						.indexOf("联通充值卡支持的面额有：");
				int telecomStart = this.activity.contentLines[position]
						.indexOf("电信充值卡支持的面额有：");
				SpannableStringBuilder spb = new SpannableStringBuilder(
						this.activity.contentLines[position]);
				// If a label is absent, indexOf gives -1 and setSpan rejects the negative start
				// with an exception, which sends the row to the catch fallback.
				spb.setSpan(new ForegroundColorSpan(
						this.activity.getResources().getColor(R.color.textHighLight)), mobileStart, mobileStart
						+ "移动充值卡支持的面额有：".length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spb.setSpan(new ForegroundColorSpan(
						this.activity.getResources().getColor(R.color.textHighLight)), unicomStart, unicomStart
						+ "联通充值卡支持的面额有：".length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spb.setSpan(new ForegroundColorSpan(
						this.activity.getResources().getColor(R.color.textHighLight)), telecomStart, telecomStart
						+ "电信充值卡支持的面额有：".length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.label.setText(spb);
			} else if (position == 2) {
				// Row 2 highlights a single 14-character label the same way.
				int labelStart = this.activity.contentLines[position]
						.indexOf("支付宝充值目前支持的金额有：");
				SpannableStringBuilder spb = new SpannableStringBuilder(
						this.activity.contentLines[position]);
				spb.setSpan(new ForegroundColorSpan(
						this.activity.getResources().getColor(R.color.textHighLight)), labelStart, labelStart
						+ "支付宝充值目前支持的金额有：".length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.label.setText(spb);
			} else if (position == 3) {
				// Row 3 likewise highlights one 12-character label.
				int labelStart = this.activity.contentLines[position]
						.indexOf("优卡充值卡支持的面额有：");
				SpannableStringBuilder spb = new SpannableStringBuilder(
						this.activity.contentLines[position]);
				spb.setSpan(new ForegroundColorSpan(
						this.activity.getResources().getColor(R.color.textHighLight)), labelStart, labelStart
						+ "优卡充值卡支持的面额有：".length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.label.setText(spb);
			} else {
				SpannableStringBuilder spb = new SpannableStringBuilder(
						this.activity
								.contentLines[position]);
				spb.setSpan(new ForegroundColorSpan(
						this.activity.getResources().getColor(R.color.commHintTextColor)), 0, this.activity
						.contentLines[position].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.label.setText(spb);
			}
		} catch (Exception e) {
			SpannableStringBuilder spb = new SpannableStringBuilder(
					this.activity
							.contentLines[position]);
			spb.setSpan(new ForegroundColorSpan(
					this.activity.getResources().getColor(R.color.commHintTextColor)), 0, this.activity
					.contentLines[position].length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.label.setText(spb);
		}
		return convertView;
	}

}
