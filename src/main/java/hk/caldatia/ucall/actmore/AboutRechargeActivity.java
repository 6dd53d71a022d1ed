/*
 * Shows the recharge instructions as a list. The activity loads a string array resource into the
 * package-visible contentLines field and hands itself to the list's adapter. It then sets the
 * screen title and a back-button listener.
 */
package hk.caldatia.ucall.actmore;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallActivity;

public class AboutRechargeActivity extends UCallActivity {
	String[] contentLines;
	private ListView list;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_recharge);
        contentLines = getResources().getStringArray(R.array.about_txt_content);
		list = (ListView) findViewById(R.id.list);
		list.setAdapter(new RechargeInstructionAdapter(this));
		
		ImageButton backbutton = (ImageButton) findViewById(R.id.back_act);
		TextView title = (TextView) findViewById(R.id.title_act);
		title.setText("充值说明");
		
		backbutton.setOnClickListener(new RechargeCloseListener(this));
	}

}
