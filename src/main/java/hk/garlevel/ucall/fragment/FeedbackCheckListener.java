/*
 * Makes the error and suggestion radio buttons behave as a single choice and sets the tip text to
 * match the chosen category, reading the strings from the fragment's resources.
 */
package hk.garlevel.ucall.fragment;

import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import hk.caldatia.ucall.R;

/**
 * 用于改变反馈意见类别文本的监听器
 * 
 * 
 */
final class FeedbackCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final FeedbackClickListener feedbackListener;
	private final RadioButton errorButton;
	private final RadioButton suggestButton;
	private final TextView tipView;

	FeedbackCheckListener(final FeedbackClickListener inFeedbackListener, final RadioButton inErrorButton,
			final RadioButton inSuggestButton, final TextView inTipView)
	{
		feedbackListener = inFeedbackListener;
		errorButton = inErrorButton;
		suggestButton = inSuggestButton;
		tipView = inTipView;

	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Only a button that turns on acts. The unchecking this causes calls back with isChecked
		// false and falls through both branches, so the callbacks do not loop.
		if (buttonView == errorButton && isChecked)
		{
			suggestButton.setChecked(false);
			tipView.setText(feedbackListener.fragment.getResources().getString(R.string.feedbackTip2));
		}
		else if(buttonView == suggestButton && isChecked)
		{
			errorButton.setChecked(false);
			tipView.setText(feedbackListener.fragment.getResources().getString(R.string.feedbackTip1));

		}

	}

}
