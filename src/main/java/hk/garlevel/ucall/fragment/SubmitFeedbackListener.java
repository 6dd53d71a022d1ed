/*
 * Validates and sends feedback from the dialog. The checks run in this order: network, non-empty
 * text, a chosen category, and no submission already in progress. Each failure shows a dialog or a
 * toast and stops. If every check passes, a SubmitFeedbackTask is started with the category and
 * the text.
 */
package hk.garlevel.ucall.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import hk.garlevel.ucall.download.AppUtil;
import hk.garlevel.ucall.view.Dialogs;
import hk.garlevel.ucall.view.ToastUtil;
import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallApplication;
import hk.caldatia.ucall.UCallEngine;

/**
 * 提交反馈意见的监听器，需要先确认反馈意见不为空
 * 
 * 
 */
final class SubmitFeedbackListener implements View.OnClickListener
{
	final FeedbackClickListener feedbackListener; 
	private final EditText editText;
	private final RadioButton errorButton;
	private final RadioButton suggestButton;

	SubmitFeedbackListener(final FeedbackClickListener inFeedbackListener, final EditText inEditText,
			final RadioButton inErrorButton, final RadioButton inSuggestButton)
	{
		feedbackListener = inFeedbackListener;
		editText = inEditText;
		errorButton = inErrorButton;
		suggestButton = inSuggestButton;

	}

	@Override
	public final void onClick(final View v)
	{
		if (!AppUtil.isNetworkConnected())
			Dialogs.showNoNetworkDialog(feedbackListener.fragment.activity);
		else
		{
			// The text is trimmed, so text made only of spaces counts as empty and triggers the
			// empty-feedback toast.
			final String content = editText.getText().toString().trim();
			if (content.length() == 0)
				ToastUtil.showToast(feedbackListener.fragment.activity, R.string.feedbacknull);
			else
			{
				String type;

				// The category sent is the checked button's label text, not an id. When neither
				// button is checked, a toast asks for a category and nothing is sent.
				if (errorButton.isChecked())
					type = errorButton.getText().toString();
				else if (suggestButton.isChecked())
					type = suggestButton.getText().toString();
				else
				{
					ToastUtil.showToast(feedbackListener.fragment.activity, "请选择意见类别", Toast.LENGTH_LONG);
					return;
				}
				final UCallEngine engine = UCallApplication.getEngine();
				// Blocks a second submission while the engine reports one in progress.
				if (engine.isSubmitting())
					ToastUtil.showToast(feedbackListener.fragment.activity, R.string.submiting);
				else
				{
					feedbackListener.fragment.feedbackTask = new SubmitFeedbackTask(feedbackListener.fragment, (byte) 0);
					// The array holds the type first and then the content.
					feedbackListener.fragment.feedbackTask.execute(new String[] { type, content });
				}
			}
		}

	}

}
