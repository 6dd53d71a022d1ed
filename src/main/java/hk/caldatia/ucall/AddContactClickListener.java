/*
 * Click handler tied to one call-log row: it hands that row's number to the system contacts editor
 * as a new contact and launches the editor through the adapter's activity.
 */
package hk.caldatia.ucall;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

import hk.garlevel.ucall.data.CallLogRecord;

final class AddContactClickListener implements View.OnClickListener {
    private final CallLogRecord record;
    final CallLogAdapter adapter;

    AddContactClickListener(final CallLogAdapter callLogAdapter, CallLogRecord callLogRecord) {
        this.adapter = callLogAdapter;
        this.record = callLogRecord;
    }

    public final void onClick(View view) {
        // Opens the contacts editor for a new contact with the record's number filled in.
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, this.record.getTelNum());
        // The start goes through the adapter's activity because the listener has no context of its
        // own; the record is fixed at construction, so each row needs its own listener.
        this.adapter.activity.startActivity(intent);
    }
}
