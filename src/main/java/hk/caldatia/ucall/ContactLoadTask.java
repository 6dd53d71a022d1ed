/*
 * Searches contacts with the lower-cased filter on a background thread. Then, on the UI thread, it
 * replaces ContactActivity's list, puts the activity's own contactItem first, rebuilds the letter
 * index, refreshes the adapter and clears the empty-view text.
 */
package hk.caldatia.ucall;

import android.os.AsyncTask;

import java.util.ArrayList;

import hk.garlevel.ucall.data.ContactInfo;

public final class ContactLoadTask extends AsyncTask {

	final ContactActivity activity;
	
	public ContactLoadTask(ContactActivity activity){
		this.activity = activity;
	}
		
	@Override
	protected final Object doInBackground(Object... params) {
		return UCallApplication.getEngine().getContactManager().searchEntries(activity.filterText.toLowerCase());
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		// The list and its section index change here, on the thread that the adapter reads them on.
		activity.contacts = (ArrayList<ContactInfo>) result;
		// contactItem is inserted unless index 0 already holds an entry with an empty name and the
		// activity's phoneNumber; an empty result therefore still shows one row.
		if(activity.contacts.size() > 0){
          if(!activity.contacts.get(0).getContactName().equals("") || !activity.contacts.get(0).getUserNumber().equals(activity.phoneNumber)){
        	 activity.contacts.add(0, activity.contactItem);
          }
		} else{
			activity.contacts.add(0, activity.contactItem);
		}
		activity.buildSectionIndex();
		activity.adapter.notifyDataSetChanged();
		activity.emptyView.setText("");
	}
}
