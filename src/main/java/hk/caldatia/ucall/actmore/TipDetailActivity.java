/*
 * Shows one system notice passed in through the intent. The notice is marked and saved to the
 * database the first time it is opened, its title goes into the title bar, and its content is
 * parsed as markup and rendered into a text view with two theme colors.
 */
package hk.caldatia.ucall.actmore;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import hk.garlevel.ucall.data.TipInfo;
import hk.garlevel.ucall.data.TipsDatabase;
import hk.garlevel.ucall.richtext.SpannableRenderer;
import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallActivity;
import hk.caldatia.ucall.UCallApplication;

/**
 * 显示系统提示的具体内容
 */
public class TipDetailActivity extends UCallActivity {
    TipInfo tipInfo = null;

	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		setContentView(R.layout.tips_detail);

		ImageButton backbutton = (ImageButton) findViewById(R.id.back_act);
		TextView title = (TextView) findViewById(R.id.title_act);
        backbutton.setOnClickListener(new TipDetailBackListener(this));
        
		TextView contentView = (TextView) findViewById(R.id.tipDetailContent);
		
		// The intent must carry a TipInfo under "detailTipInfo"; without one, tipInfo is null and
		// the next line throws.
		tipInfo = (TipInfo) getIntent().getSerializableExtra("detailTipInfo");	
		
		// The write happens only when isOpen is 0 and sets it to 1, so later openings of the same
		// notice skip the database update.
		if (tipInfo.isOpen==0) {
		    tipInfo.isOpen = 1;		    
		    TipsDatabase.updateTip(tipInfo);
		}
		
		title.setText(tipInfo.title);
		SpannableRenderer.render(UCallApplication.getEngine().getTextParser().parseMarkup(tipInfo.content), contentView, getResources().getColor(R.color.ucallbg), getResources().getColor(R.color.commTextColor));
	}

}
