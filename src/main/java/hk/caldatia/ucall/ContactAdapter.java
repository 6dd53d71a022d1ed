/*
 * Binds ContactActivity's contacts to list rows, reading the activity's list, filter text,
 * selected index and colors at each bind instead of keeping copies. Each row gets its name and
 * number with the filter match highlighted. It also gets a letter header when its first pinyin
 * character differs from the previous row's, an options strip shown only for the selected row, and
 * fresh click and touch listeners that carry its position. All rows share one
 * CallButtonClickListener, which finds its contact through the position stored in the button's
 * tag.
 */
package hk.caldatia.ucall;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hk.garlevel.ucall.data.ContactInfo;

final class ContactAdapter extends BaseAdapter {
	//是当前的activity
	final ContactActivity activity;
    //执行初始化动作的对象
    private LayoutInflater inflater;
    /*
	 * 调用电话的监听
	 */
	View.OnClickListener itemClickListener = new CallButtonClickListener(this);
    
	public ContactAdapter(ContactActivity activity) {
		this.activity = activity;
		//初始化对象
		this.inflater = LayoutInflater.from(activity);
		// The section index is built here from whatever list the activity holds at construction.
		// Later changes to contacts must call buildSectionIndex again, as ContactHandler and
		// ContactLoadTask do.
		activity.buildSectionIndex();
	}

	@Override
	public final int getCount() {
		// A null list counts as empty, so the adapter can exist before contacts have loaded.
		return activity.contacts != null ? activity.contacts.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return activity.contacts != null ? activity.contacts.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		// The id is just the position, so ids do not follow a contact across reloads.
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) { 		
		
		final ItemViewHolder holder;
		if (convertView == null) {
			// Views are looked up once, on first inflation, and cached in a holder stored as the
			// row's tag; recycled rows reuse that holder.
			convertView = inflater.inflate(R.layout.contact_list_item, null);
			holder = new ItemViewHolder();
			
			holder.rootView = convertView.findViewById(R.id.line);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.relative);
			holder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
			holder.letterView = (TextView) convertView.findViewById(R.id.txt_letter);
			holder.nameView = (TextView) convertView.findViewById(R.id.txt_name);
			holder.numberView = (TextView) convertView.findViewById(R.id.txt_connum);
			holder.leftLayout = (LinearLayout) convertView.findViewById(R.id.linear_other);
			holder.rightLayout = (LinearLayout) convertView.findViewById(R.id.linear_call);
			convertView.setTag(holder);			
			// The call listener is attached only once because it is shared and does not depend on
			// position; the position reaches it through the button tag set on every bind.
			holder.rightLayout.setOnClickListener(itemClickListener);  //需要监听对象			
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		
		// The background and the options strip follow selectedIndex, which RowClickListener
		// toggles and the search watcher resets to -1, so a recycled view always repaints for its
		// new position.
		holder.container.setBackgroundColor(activity.selectedIndex == position ? activity.itemSelectedBgColor : activity.itemNormalBgColor);
		// New click and touch listeners are made at each bind because a recycled view may now
		// stand for another position.
		holder.container.setOnClickListener(new RowClickListener(this, position));
		holder.container.setOnTouchListener(new RowTouchListener(this, holder, position));
		holder.leftLayout.setVisibility(activity.selectedIndex == position ? View.VISIBLE : View.GONE);
		holder.leftLayout.setOnClickListener(null);

		// The boxed Integer position is read back by CallButtonClickListener through toString and
		// parseInt.
		holder.rightLayout.setTag(position);
		
		if (activity.contacts != null) {
			ContactInfo contactItem = activity.contacts.get(position);
			if (contactItem.getContactName().length() > 0) {
				holder.nameView.setText(activity.highlightMatch(contactItem.getContactName(), activity.filterText));
			} else {
				holder.nameView.setText("");
			}
			holder.numberView.setText(activity.highlightMatch(contactItem
					.getUserNumber(), activity.filterText));
			
			// An entry with an empty name at position 0 gets the ucall icon; every other row gets
			// the generic contact icon.
			if ("".equals(contactItem.getContactName()) && position == 0) {
				holder.icon.setImageResource(R.drawable.contact_img_ucall);
			} else {
				holder.icon.setImageResource(R.drawable.contact_img_icon);
			}
			
			// The section character is the first character of the full pinyin. When the pinyin is
			// null or empty, it falls back to the number's first character, and the previous row
			// is treated the same way so the two compare alike.
			char currentChar = 0;
			String firstPinyin = contactItem.getPinyinFull();
			if(firstPinyin != null && firstPinyin.length() != 0){
				currentChar = firstPinyin.charAt(0);
			} else {
				firstPinyin = contactItem.getUserNumber().toString();
				currentChar = firstPinyin.charAt(0);
			}

			// Row 0 is compared against a space, so it shows a header unless its own first
			// character is a space.
			char preChar=' ';
			if (position > 0) {
				String prePinyin = activity.contacts.get(position - 1).getPinyinFull();
				if(prePinyin != null && prePinyin.length() > 0)
				  preChar = prePinyin.charAt(0);
				else
				  preChar = activity.contacts.get(position - 1).getUserNumber().charAt(0);
			}

			if (currentChar != preChar) {
				String tmpStr = ""+currentChar;
				// Only lower-case a to z get their own capital letter; anything else shows '#'.
				// The raw characters are compared, so two neighbouring number-only contacts
				// starting with '1' and '2' each show a '#' header.
				String str = (currentChar >= 'a' && currentChar <= 'z') ? tmpStr : "#";
				str = str.toUpperCase();
				holder.letterView.setVisibility(View.VISIBLE);
				holder.letterView.setText(str);
				
				// The R.id.line view is shown and hidden together with the letter header.
				holder.rootView.setVisibility(View.VISIBLE); 
			}  
			else {
				holder.letterView.setVisibility(View.GONE);				
				holder.rootView.setVisibility(View.GONE); 
			}
		}

		return convertView;
	}
	
}
