/*
 * Opens a message composer for the record's number by starting a SENDTO intent with an smsto: URI,
 * e.g. smsto:12345, and lets the system choose the app.
 */
package hk.caldatia.ucall;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import hk.garlevel.ucall.data.CallLogRecord;

final class SendSmsListener implements View.OnClickListener {
    private final CallLogRecord record;
    final CallLogAdapter adapter;

    SendSmsListener(final CallLogAdapter callLogAdapter, CallLogRecord callLogRecord) {
        this.adapter = callLogAdapter;
        this.record = callLogRecord;
    }

    public final void onClick(View view) {
        Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + this.record.getTelNum()));
        this.adapter.activity.startActivity(intent);
    }
}
