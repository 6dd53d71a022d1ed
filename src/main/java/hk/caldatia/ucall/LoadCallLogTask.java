package hk.caldatia.ucall;

import android.os.AsyncTask;

public final class LoadCallLogTask extends AsyncTask {
    final DialActivity activity;

    public LoadCallLogTask(final DialActivity dialActivity) {
        super();
        this.activity = dialActivity;
    }

    /**
     * Runs loadCallLogs off the UI thread. UiHandler code 8 calls the same helper on the UI thread.
     * The result is always null.
     */
    protected final Object doInBackground(Object... params) {
        this.activity.loadCallLogs();
        return null;
    }

    /**
     * On the UI thread, clears the expanded row and shows callLogs when callLogIconState is -1,
     * otherwise missedLogs.
     */
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        this.activity.lastItemPosition = -1;
        this.activity.filteredLogs = this.activity.callLogIconState == -1 ? this.activity.callLogs
                : this.activity.missedLogs;
        this.activity.callLogAdapter.notifyDataSetChanged();
        this.activity.emptyView.setText(this.activity.getResources().getString(R.string.call_log_empty));
    }

}
