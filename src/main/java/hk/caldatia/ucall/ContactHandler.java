/*
 * Applies updates to ContactActivity on this handler's thread, chosen by message code. Code 1
 * searches again with the lower-cased filter and jumps to the top. Code 2 reloads contacts, puts
 * the activity's own entry first and rebuilds. Code 100 refreshes the list only while center page
 * 1 is showing and its empty view is visible. Codes 101 and 102 hide or show the network bar.
 */
package hk.caldatia.ucall;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import hk.garlevel.ucall.download.AppUtil;

final class ContactHandler extends Handler {
	
	final ContactActivity activity;
	
	ContactHandler(ContactActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// ContactSearchWatcher sends this 500 ms after the last edit.
		case 1:			
			activity.contacts =  UCallApplication.getEngine().getContactManager().searchEntries(activity.filterText.toLowerCase());
			// The index must be rebuilt before notifyDataSetChanged, so letter headers and jumps
			// match the new list.
			activity.buildSectionIndex();
			activity.adapter.notifyDataSetChanged();
			activity.listView.setSelection(0);
			break;
		case 2:
			AppUtil.reserveHook();
			// Unlike code 1, this passes the filter text without lower-casing it.
			activity.contacts =  UCallApplication.getEngine().getContactManager().reloadAndSearch(activity.filterText);
			if(activity.contacts.size() > 0){
              // contactItem goes in front unless the first entry already has an empty name and
              // activity.phoneNumber as its number, which keeps repeated reloads from adding it
              // twice.
              if(!activity.contacts.get(0).getContactName().equals("") || !activity.contacts.get(0).getUserNumber().equals(activity.phoneNumber)){
            	 activity.contacts.add(0, activity.contactItem);
              }
			} else{
				activity.contacts.add(0, activity.contactItem);
			}
			activity.buildSectionIndex();
			activity.adapter.notifyDataSetChanged();
			break;
		case 100:
			if(activity.parentActivity.getCenterPage() == 1){
				if(activity.emptyView.getVisibility() == View.VISIBLE){
					activity.adapter.notifyDataSetChanged();
				}
			}
			break;
		case 101:
			activity.networkSetView.setVisibility(View.GONE);
			break;
		case 102:			
			activity.networkSetView.setVisibility(View.VISIBLE);
			break;
		}
	}
}
