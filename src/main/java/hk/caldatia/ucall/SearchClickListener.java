/*
 * Click handler on the contact screen that opens the system contacts editor for a blank new
 * contact; unlike the call-log version, it passes no phone number.
 */
package hk.caldatia.ucall;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

final class SearchClickListener implements View.OnClickListener {
	
	final ContactActivity activity;
	
	SearchClickListener(ContactActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// ib_contact_add: opens the contacts editor for a new contact.
		activity.startActivity(new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI));
	}

}
