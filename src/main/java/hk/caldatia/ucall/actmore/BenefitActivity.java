/*
 * Shows the tariff explanation. After setting the title and back listener, it loads a string array
 * resource into the package-visible contentLines field and binds the list to an adapter built
 * around this activity.
 */
package hk.caldatia.ucall.actmore;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallActivity;

public class BenefitActivity extends UCallActivity {
    String[] contentLines;
    private ListView list;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.benefit);

        ImageButton backbutton = (ImageButton) findViewById(R.id.back_act);
        TextView title = (TextView) findViewById(R.id.title_act);
        title.setText("资费说明");
        backbutton.setOnClickListener(new BenefitCloseListener(this));
        
        // The array is loaded before setAdapter, so the field is already set when the adapter is
        // attached.
        contentLines = getResources().getStringArray(R.array.benefit_txt_content);
        list = (ListView) findViewById(R.id.list);
        list.setAdapter(new BenefitAdapter(this));
    }

}
