/*
 * Screen for choosing whether calls are answered on the registered number or the attached number,
 * and for viewing both bound area codes. onCreate binds the views and sends the code buttons and
 * the attached-number row to their sub-screens. onResume re-reads settings, so values changed
 * there show on return.
 */
package hk.caldatia.ucall.dial;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;

import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallActivity;

public class SwitchAnstelActivity extends UCallActivity {
	
	TextView registTelView;
	TextView attachTelView;
	TextView majorCodeView;
	TextView attachCodeView;
	Button modMajorButton;
	Button modAttachButton;
	RadioButton registTelRadio;
	RadioButton attachTelRadio;
	TableRow attachTelRow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.switch_anstel);
		
		registTelView = (TextView)findViewById(R.id.tv_regist_tel);
		attachTelView = (TextView)findViewById(R.id.tv_attach_tel);
		majorCodeView = (TextView)findViewById(R.id.tv_majorcode);
		attachCodeView = (TextView)findViewById(R.id.tv_attachcode);
		
		ImageButton backBtn = (ImageButton)findViewById(R.id.back_act);	
		TextView title = (TextView)findViewById(R.id.title_act);
		title.setText("设置双号区号");
		backBtn.setOnClickListener(new SwitchBackClickListener(this));
		
		modMajorButton = (Button)findViewById(R.id.btn_modmajorcode);
		modMajorButton.setOnClickListener(new ModMajorCodeClickListener(this));
		
		modAttachButton = (Button)findViewById(R.id.btn_modattachcode);
		modAttachButton.setOnClickListener(new ModAttachCodeClickListener(this));
		
		registTelRadio = (RadioButton)findViewById(R.id.rb_registtel);
		attachTelRadio = (RadioButton)findViewById(R.id.rb_attachtel);
		// One listener instance handles both radio buttons.
		SwitchAnstelCheckListener listener = new SwitchAnstelCheckListener(this);
		registTelRadio.setOnCheckedChangeListener(listener);
		attachTelRadio.setOnCheckedChangeListener(listener);
		
		attachTelRow = (TableRow)findViewById(R.id.tr_attachtel);
		attachTelRow.setOnClickListener(new AttachTelClickListener(this));
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		String tel = settings.getCurAnswerTelnum();
		String attachTel = settings.getAttachTelnum();
		// The registered number is tested first, so it wins when it equals the attached number; if
		// the current answer number matches neither, no radio is changed.
		if (tel.equals(engineInfo.getPhoneNumber())) {
			registTelRadio.setChecked(true);
		} else if (tel.equals(attachTel)) {
			attachTelRadio.setChecked(true);
		}
		// Both numbers and codes are refilled on each resume, after the sub-screens may have
		// changed them.
		registTelView.setText(engineInfo.getPhoneNumber());
		attachTelView.setText(settings.getAttachTelnum());
		majorCodeView.setText("绑定区号："+(settings.getMajorCityCode().length()>0?settings.getMajorCityCode():"未设置"));
		// An empty code is shown as the "not set" text instead of a blank.
		attachCodeView.setText("绑定区号："+(settings.getAttachCityCode().length()>0?settings.getAttachCityCode():"未设置"));
	}
	
}
