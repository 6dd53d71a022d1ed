/*
 * Shows the registered phone number and the bound major city code, and offers buttons for changing
 * the area code and adding an attached number. onResume refills both text views each time the
 * screen returns to the front.
 */
package hk.caldatia.ucall.dial;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallActivity;

public class AddAnstelActivity extends UCallActivity {
	
	TextView registTelView;
	TextView majorCodeView;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK closes this screen as well; any other code or result
		// leaves it open.
		if (requestCode == 1){
			if (resultCode == RESULT_OK) finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.add_anstel);
		
		registTelView = (TextView)findViewById(R.id.tv_regist_tel);
		majorCodeView = (TextView)findViewById(R.id.tv_majorcode);
		
		ImageButton backBtn = (ImageButton)findViewById(R.id.back_act);	
		TextView title = (TextView)findViewById(R.id.title_act);
		title.setText("设置双号区号");
		backBtn.setOnClickListener(new FinishClickListener(this));
				
		Button majorCodeButton = (Button)findViewById(R.id.btn_modmajorcode);
		majorCodeButton.setOnClickListener(new AddAnstelAreaClickListener(this));
				
		Button attachTelButton = (Button)findViewById(R.id.btn_add_attachtel);
		attachTelButton.setOnClickListener(new AddAnstelAttachClickListener(this));
		
	}

	@Override
	protected void onResume() {
		// Refreshing here rather than in onCreate makes values changed on sub-screens appear on
		// return.
		super.onResume();
		
		registTelView.setText(engineInfo.getPhoneNumber());
		// An empty major city code is shown as the "not set" text instead of a blank.
		majorCodeView.setText("绑定区号："+(settings.getMajorCityCode().length()>0?settings.getMajorCityCode():"未设置"));
	}
	
	
	
}
