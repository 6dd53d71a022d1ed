package hk.caldatia.ucall;

import android.os.AsyncTask;

public final class ContactLoadTask extends AsyncTask {

	final ContactActivity activity;
	
	public ContactLoadTask(ContactActivity m){
		activity = m;
	}
		
	@Override
	protected final Object doInBackground(Object... params) {
		activity.contacts =  UCallApplication.getEngine().getContactManager().searchEntries(activity.filterText.toLowerCase());
		if(activity.contacts.size() > 0){
          if(!activity.contacts.get(0).getContactName().equals("") || !activity.contacts.get(0).getUserNumber().equals(activity.phoneNumber)){
        	 activity.contacts.add(0, activity.contactItem);
          }
		} else{
			activity.contacts.add(0, activity.contactItem);
		}
		activity.buildSectionIndex();
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((Integer)result);
		activity.adapter.notifyDataSetChanged();
		activity.emptyView.setText("");
	}
}
