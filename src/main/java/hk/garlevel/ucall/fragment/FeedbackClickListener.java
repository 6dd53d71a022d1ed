/*
 * Builds and shows a fresh feedback dialog on each click and stores it in the right fragment so
 * the cancel listener can dismiss it. Both category buttons share one check listener for
 * exclusivity and tip text. The submit listener receives the text field and both buttons and reads
 * them when it is clicked.
 */
package hk.garlevel.ucall.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import hk.garlevel.ucall.view.CustomDialog;
import hk.caldatia.ucall.R;

/**
 * 点击“意见反馈”的监听器类
 * 
 * 
 */
final class FeedbackClickListener implements View.OnClickListener
{
	final RightFragment fragment;
	
	FeedbackClickListener(final RightFragment inFragment)
	{
		fragment = inFragment;

	}

	@Override
	public final void onClick(View v)
	{
		// Replaces any earlier dialog reference, so the cancel listener acts on the newest dialog.
		fragment.feedbackDialog = new CustomDialog(fragment.activity, false);
		fragment.feedbackDialog.addCustomView(R.layout.more_feedback);
		final RadioButton errorButton = (RadioButton) fragment.feedbackDialog.findViewById(R.id.rb_feedback_error);
		final RadioButton suggestButton = (RadioButton) fragment.feedbackDialog.findViewById(R.id.rb_feedback_suggest);
		final EditText editText = (EditText) fragment.feedbackDialog.findViewById(R.id.edit_content);
		final TextView tipView = (TextView) fragment.feedbackDialog.findViewById(R.id.tv_feedbackTip);
		final FeedbackCheckListener checkListener = new FeedbackCheckListener(this, errorButton, suggestButton, tipView);
		errorButton.setOnCheckedChangeListener(checkListener);
		suggestButton.setOnCheckedChangeListener(checkListener);
		fragment.feedbackDialog.setOkButton("提交", new SubmitFeedbackListener(this, editText, 
				errorButton, suggestButton)); // 设置确定按钮
		fragment.feedbackDialog.setCancelButton("取消", new CancelFeedbackListener(this)); // 设置取消按钮
		fragment.feedbackDialog.show(); // 显示意见反馈框

	}
}
