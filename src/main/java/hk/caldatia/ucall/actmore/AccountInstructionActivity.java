/*
 * Shows a fixed account-instructions layout with the shared title bar. It only sets the title text
 * and gives the back button a close listener built around this activity.
 */
package hk.caldatia.ucall.actmore;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallActivity;

public class AccountInstructionActivity extends UCallActivity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accountinstruction);
		
		ImageButton backbutton = (ImageButton) findViewById(R.id.back_act);
		TextView title = (TextView) findViewById(R.id.title_act);
		title.setText("账户说明");
		
		backbutton.setOnClickListener(new AccountInstructionCloseListener(this));

	}
	
}
