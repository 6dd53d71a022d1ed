/*
 * Shows usage tips as a list. It sets the title and back listener, then loads a string array
 * resource into contentLines and attaches a list adapter built around this activity.
 */
package hk.caldatia.ucall.actmore;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallActivity;

public class SkillActivity extends UCallActivity {
    String[] contentLines;
    private ListView list;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.skill);
		
		ImageButton backbutton = (ImageButton) findViewById(R.id.back_act);
		TextView title = (TextView) findViewById(R.id.title_act);
		title.setText("使用技巧");

		backbutton.setOnClickListener(new SkillCloseListener(this));
		
        // Loaded before setAdapter, so the field is set by the time the adapter is attached.
        contentLines = getResources().getStringArray(R.array.skill_txt_content);
        list = (ListView) findViewById(R.id.list);
        list.setAdapter(new SkillListAdapter(this));
	}

}
