/*
 * Binds call log rows from the activity's filteredLogs list into list items, reusing inflated
 * views through a CallLogViewHolder stored as each view's tag. Each bind sets the name, the
 * highlighted number, the time, the area and the type colours. It also attaches new click, touch,
 * SMS, delete and add-contact listeners that carry the row's position and record. Row expansion is
 * shared state: the row whose position equals activity.lastItemPosition gets the selected
 * background and shows its extra button bar, and CallLogItemClickListener toggles that field.
 */
package hk.caldatia.ucall;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.phonearea.lookup.PhoneAreaLookup;

import java.util.Date;

import hk.garlevel.ucall.data.CallLogRecord;

final class CallLogAdapter extends BaseAdapter {
	final DialActivity activity;
	private CallLogAdapter(final DialActivity dialActivity) {
		this.activity = dialActivity;
	}

	/**
	 * A null filteredLogs counts as zero rows, so the list can be shown before any logs are
	 * loaded.
	 */
	public final int getCount() {
		return activity.filteredLogs != null ? activity.filteredLogs.size() : 0;
	}

	public final Object getItem(int position) {
		return null;
	}

	/**
	 * Ids are the positions themselves, so the same id names a different record once the filtered
	 * list changes.
	 */
	public final long getItemId(int position) {
		return position;
	}

	public final View getView(final int position, View convertView, final ViewGroup parent) {
		CallLogViewHolder holder;
		// Child lookups and the call button's listener happen only on a fresh inflate. A recycled
		// view keeps both through its tag, so every row shares activity.clickListener, and the
		// button's tag is reset to the current position on each bind further down.
		if (convertView == null) {
			holder = new CallLogViewHolder();
			LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.call_log_list_item, null);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.relative);
			holder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.txt_name);
			holder.callNumView = (TextView) convertView.findViewById(R.id.txt_callnum);
			holder.timeView = (TextView) convertView.findViewById(R.id.txt_time);
			holder.areaView = (TextView) convertView.findViewById(R.id.txt_area);
			holder.otherLayout = (LinearLayout) convertView.findViewById(R.id.linear_other);
			holder.callButton = (ImageButton) convertView.findViewById(R.id.ib_item_call);
			holder.smsButton = (ImageButton) convertView.findViewById(R.id.ib_item_sms);
			holder.deleteButton = (ImageButton) convertView.findViewById(R.id.ib_item_delete);
			holder.addContactButton = (ImageButton) convertView.findViewById(R.id.ib_item_addcontact);
			convertView.setTag(holder);
			holder.callButton.setOnClickListener(this.activity.clickListener);
		}else{
			holder = (CallLogViewHolder) convertView.getTag();
		}
		// The cast assumes every entry in filteredLogs is a CallLogRecord.
		final CallLogRecord record = (CallLogRecord) this.activity.filteredLogs.get(position);
		String name = record.getName();
		// The add-contact button shows only for an empty name. Its listener is cleared otherwise,
		// so a recycled view cannot add a contact for an earlier row's record.
		holder.addContactButton.setVisibility(name.equals("") ? View.VISIBLE : View.INVISIBLE);
		if (holder.addContactButton.getVisibility() == View.VISIBLE) {
			holder.addContactButton.setOnClickListener(new AddContactClickListener(this, record));
		} else {
			holder.addContactButton.setOnClickListener(null);
		}
		// A name equal to the number is also shown as the unknown label: a record named "12345"
		// with number "12345" shows the label, not the digits.
		if ("".equals(name)) {
			name = "未知";
		} else if (record.getTelNum().equals(name)) {
			name = "未知";
		}
		holder.nameView.setText(name);
		holder.callNumView.setText(this.activity.buildHighlightedText(record.getTelNum(), this.activity.typedNumber));
		// The boxed start time is unboxed to a long and read by Date as milliseconds since the
		// epoch.
		holder.timeView.setText(this.activity.dateFormat.format(new Date(record.getStartTime().longValue())));
		// Type 3 gets the missed colours, type 1 incoming, and anything else outgoing. The icon id
		// goes through the shared activity.callTypeIcon field, so it holds the last bound row's
		// icon.
		switch (record.getType()) {
		case 3:
			this.activity.callTypeIcon = R.drawable.call_log_img_item_missed;
			holder.nameView.setTextColor(this.activity.missedColor);
			holder.callNumView.setTextColor(this.activity.missedColor);
			break;
		case 1:
			this.activity.callTypeIcon = R.drawable.call_log_img_item_incoming;
			holder.nameView.setTextColor(this.activity.itemDarkTextColor);
			holder.callNumView.setTextColor(this.activity.itemTextColor);
			break;
		default:
			this.activity.callTypeIcon = R.drawable.call_log_img_item_outgoing;
			holder.nameView.setTextColor(this.activity.itemDarkTextColor);
			holder.callNumView.setTextColor(this.activity.itemTextColor);
			break;
		}
		// An empty area or "-1" from the lookup hides the area view. The placeholder text is still
		// set but is not displayed.
		String areaLoc = PhoneAreaLookup.findArea(record.getTelNum());
		boolean visible = ("".equals(areaLoc)) || ("-1".equals(areaLoc));
		areaLoc = visible ? "未知" : areaLoc;
		holder.areaView.setVisibility(visible ? View.GONE : View.VISIBLE);
		holder.areaView.setText(areaLoc);
		// setCompoundDrawables uses the drawable's existing bounds, so they are set to its minimum
		// size first; the icon goes to the right of the time text.
		Drawable drawable = this.activity.getResources().getDrawable(this.activity.callTypeIcon);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		holder.timeView.setCompoundDrawables(null, null, drawable, null);
		((RelativeLayout) convertView.findViewById(R.id.relative)).setBackgroundColor(this.activity.lastItemPosition == position ? this.activity.itemSelectedBgColor
				: this.activity.itemNormalBgColor);
		((RelativeLayout) convertView.findViewById(R.id.relative)).setOnClickListener(new CallLogItemClickListener(this, position));
		((RelativeLayout) convertView.findViewById(R.id.relative)).setOnTouchListener(new CallLogItemTouchListener(this, holder, position,
				record));
		((LinearLayout) convertView.findViewById(R.id.linear_other)).setVisibility(this.activity.lastItemPosition == position ? View.VISIBLE : View.GONE);
		((LinearLayout) convertView.findViewById(R.id.linear_other)).setOnClickListener(null);
		((ImageButton) convertView.findViewById(R.id.ib_item_call)).setTag(position);
		((ImageButton) convertView.findViewById(R.id.ib_item_sms)).setOnClickListener(new SendSmsListener(this, record));
		((ImageButton) convertView.findViewById(R.id.ib_item_delete)).setOnClickListener(new DeleteCallLogListener(this, holder, record));
		// Before returning, the row background and the extra bar's visibility follow
		// lastItemPosition. New listeners are attached on each bind, so each one holds this row's
		// position and record, not those of the row the view was recycled from.
		return convertView;
	}

    /**
     * The byte argument is ignored; this only forwards to the private constructor.
     */
    CallLogAdapter(DialActivity activity, byte unused) {
        this(activity);
    }
}
