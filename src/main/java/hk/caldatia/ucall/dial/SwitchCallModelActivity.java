/*
 * Screen for switching between the hidden-number and shown-number call modes. It sets the mode
 * title, description and checkbox from the stored setting, and a check listener handles later
 * changes.
 */
package hk.caldatia.ucall.dial;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallActivity;

public class SwitchCallModelActivity extends UCallActivity {
	
	TextView modeTitleView;
	TextView modeDescView;
	CheckBox modeCheck;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.switch_callmodel);
		
		ImageButton backBtn = (ImageButton)findViewById(R.id.back_act);	
		TextView title = (TextView)findViewById(R.id.title_act);
		title.setText("切换显隐模式");
		backBtn.setOnClickListener(new SwitchCallModelCloseListener(this));
		
		modeTitleView = (TextView)findViewById(R.id.tv_callmodelname);
		modeDescView = (TextView)findViewById(R.id.tv_callmodeldesc);
		modeCheck = (CheckBox)findViewById(R.id.cb_callmodel);
		// The listener is attached before the initial setChecked below, so it fires whenever that
		// call changes the box's state.
		modeCheck.setOnCheckedChangeListener(new SwitchCallModelCheckListener(this));
		
		// The checkbox is the inverse of isOpenVeryFree: checked means the number is shown.
		if (settings.isOpenVeryFree()) {
			modeTitleView.setText("隐号模式");
			modeDescView.setText("对方不显示您的号码");
			modeCheck.setChecked(false);
		} else {
			modeTitleView.setText("显号模式");
			// In shown-number mode the description includes the current answer number from
			// settings.
			modeDescView.setText("显示号码:"+settings.getCurAnswerTelnum());
			modeCheck.setChecked(true);
		}
		
	}

	
	
}
