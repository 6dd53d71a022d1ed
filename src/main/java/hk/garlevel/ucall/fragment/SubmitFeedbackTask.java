/*
 * Sends feedback off the UI thread while the fragment shows a progress dialog. onPreExecute
 * creates the dialog, shows it and stores it in fragment.dialog, doInBackground calls the engine,
 * and onPostExecute or onCancelled then dismisses it. onPreExecute runs first, so fragment.dialog
 * is set by the time either closing callback reads it.
 */
package hk.garlevel.ucall.fragment;

import android.os.AsyncTask;
import android.widget.Toast;

import hk.garlevel.ucall.api.FeedbackResp;
import hk.garlevel.ucall.view.Dialogs;
import hk.garlevel.ucall.view.ToastUtil;
import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallApplication;

final class SubmitFeedbackTask extends AsyncTask {

  final RightFragment fragment;

  private SubmitFeedbackTask(RightFragment rightfragment) {
    super();
    fragment = rightfragment;
  }

  SubmitFeedbackTask(RightFragment rightfragment, byte unused) {
    this(rightfragment);
  }

  /**
   * params must be a String[] with at least two entries, passed to submitFeedback in order.
   */
  protected final Object doInBackground(Object params[]) {
    String texts[] = (String[]) params;
    return UCallApplication.getEngine().submitFeedback(texts[0], texts[1]);
  }

  protected final void onCancelled() {
    super.onCancelled();
    fragment.dialog.dismiss();
  }

  protected final void onPostExecute(Object obj) {
    FeedbackResp feedbackresp;
    feedbackresp = (FeedbackResp) obj;
    super.onPostExecute(feedbackresp);
    fragment.dialog.dismiss();
    // A null response only closes the progress dialog. Otherwise desc is toasted whatever the
    // result is, and only a "success" result also closes the feedback dialog.
    if (feedbackresp != null) {
      if ("success".equals(feedbackresp.result) && fragment.feedbackDialog != null) {
        fragment.feedbackDialog.dismiss();
      }
      ToastUtil.showToast(fragment.activity, feedbackresp.desc, Toast.LENGTH_LONG);
    }
  }

  protected final void onPreExecute() {
    super.onPreExecute();
    fragment.dialog = Dialogs.createProgressDialog(fragment.activity, R.string.submitingFeedback);
    fragment.dialog.show();
  }
}
