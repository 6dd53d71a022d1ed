/*
 * Shows four switches, for key tone, key vibration, the notification icon and dialing music, and
 * initializes them from the engine's settings. One shared listener watches all four boxes, and the
 * boxes are checked from the stored values after it is attached.
 */
package hk.caldatia.ucall.actmore;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallActivity;
import hk.caldatia.ucall.UCallApplication;

public class SystemSetActivity extends UCallActivity {
	private CheckBox keyVoiceBox;
	private CheckBox vibrateBox;
	private CheckBox notifyBox;
	private CheckBox callMusicBox;
	
	CompoundButton.OnCheckedChangeListener checkListener = new SwitchCheckListener(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systemset);
		
		ImageButton backbutton = (ImageButton) findViewById(R.id.back_act);
		TextView title = (TextView) findViewById(R.id.title_act);
		title.setText("功能设置");

		backbutton.setOnClickListener(new SystemSetBackListener(this));
		
		// settings is inherited from the base activity. It is filled from the engine here, before
		// any box reads from it.
		settings = UCallApplication.getEngine().getSettings();

		keyVoiceBox = (CheckBox) findViewById(R.id.cbKeyVoice);
		vibrateBox = (CheckBox) findViewById(R.id.cbKeyVibrator);
		notifyBox = (CheckBox) findViewById(R.id.cbNotify);
		callMusicBox = (CheckBox) findViewById(R.id.cbCallMusic);
		// The listener is attached before setChecked, so loading each saved value fires the shared
		// listener for every box whose state actually changes from its default.
		keyVoiceBox.setOnCheckedChangeListener(checkListener);
		vibrateBox.setOnCheckedChangeListener(checkListener);
		notifyBox.setOnCheckedChangeListener(checkListener);
		callMusicBox.setOnCheckedChangeListener(checkListener);
	
		keyVoiceBox.setChecked(settings.isCallKeyVoice());
		vibrateBox.setChecked(settings.isCallKeyShake());
		notifyBox.setChecked(settings.isDialIcon());
		callMusicBox.setChecked(settings.isPlayDialingSound());
	}

}
