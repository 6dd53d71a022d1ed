/*
 * Settings screen for auto-answer. It shows a checkbox and description that match the stored
 * setting, and a button whose label and the isInstalled flag follow whether the engine reports the
 * auto-answer plugin as installed.
 */
package hk.caldatia.ucall.dial;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallActivity;
import hk.caldatia.ucall.UCallApplication;

public class AutoAnsActivity extends UCallActivity {

	CheckBox autoAnsCheck;
	TextView descView;
	Button pluginButton;
	boolean isInstalled = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.autoans);
		
		ImageButton backBtn = (ImageButton)findViewById(R.id.back_act);	
		backBtn.setOnClickListener(new AutoAnsCloseListener(this));
		
		descView = (TextView)findViewById(R.id.tv_autoans_desc);
		
		autoAnsCheck = (CheckBox)findViewById(R.id.cbAutoAns);
		// The listener is attached before the initial setChecked calls, so it also fires for any
		// call below that changes the box's state.
		autoAnsCheck.setOnCheckedChangeListener(new AutoAnsCheckListener(this));
		
		if (settings.isAutoAnswer()) {
			autoAnsCheck.setChecked(true);
			// The description is chosen together with the check state, so the two stay in step on
			// first display.
			descView.setText("自动接听回拨等待界面的电话");
		} else {
			autoAnsCheck.setChecked(false);
			descView.setText("自动接听功能已关闭");
		}
		
		pluginButton = (Button)findViewById(R.id.btn_plugin_atuoans);
		pluginButton.setOnClickListener(new AutoAnsToggleListener(this));
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// This is checked on every resume, so returning from installing or removing the plugin
		// updates the label and isInstalled.
		if (UCallApplication.getEngine().isAutoAnsPluginInstalled()) {
			pluginButton.setText("卸载");
			isInstalled = true;
		} else {
			pluginButton.setText("安装");
			isInstalled = false;
		}
	}

	
}
