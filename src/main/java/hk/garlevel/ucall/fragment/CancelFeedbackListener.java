/*
 * Closes the feedback dialog without submitting. The dialog is reached through the feedback click
 * listener's fragment, which holds the dialog that listener built most recently.
 */
package hk.garlevel.ucall.fragment;

import android.view.View;

/**
 * 取消提交反馈意见的监听器
 * 
 * 
 */
final class CancelFeedbackListener implements View.OnClickListener
{
	final FeedbackClickListener feedbackListener;

	CancelFeedbackListener(final FeedbackClickListener inFeedbackListener)
	{
		feedbackListener = inFeedbackListener;
	}

	@Override
	public final void onClick(View v)
	{
		// 撤销意见反馈框
		feedbackListener.fragment.feedbackDialog.dismiss();

	}

}
