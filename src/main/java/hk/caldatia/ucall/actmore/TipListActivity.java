/*
 * Lists system notices. onCreate sets up the title, back button, adapter, empty-state view and
 * item-click listener. Every onResume starts a new load task, so the list is refetched each time
 * the screen returns to the front, and the latest task is kept so onDestroy can cancel it.
 */
package hk.caldatia.ucall.actmore;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallActivity;

import java.util.List;

/**
 *  显示系统提示列表
 */
public class TipListActivity extends UCallActivity {
    TextView emptyView;
    List tipList = null;
    private ListView list;

    TipListAdapter adapter = null;
    TipLoadTask loadTask = null;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tipsbox);

        ImageButton backbutton = (ImageButton) findViewById(R.id.back_act);
        TextView title = (TextView) findViewById(R.id.title_act);
        title.setText("系统公告");

        backbutton.setOnClickListener(new TipListBackListener(this));
        
        adapter = new TipListAdapter(this);
        emptyView = (TextView) findViewById(R.id.tvEmpty);
        
        list = (ListView) findViewById(R.id.list);
        // While the adapter reports no rows the list shows the empty view in its place.
        list.setEmptyView(emptyView);
        list.setAdapter(adapter);
        list.setOnItemClickListener(itemClickListener);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadTask != null) loadTask.cancel(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadTask = new TipLoadTask(this);
		// The task is started with a single empty string as its only argument.
		loadTask.execute(new String[] {""});
	}

	/**
	 * Field initializers run when the instance is built, before onCreate, so this listener is
	 * ready when setOnItemClickListener reads it even though it is declared last.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new TipItemClickListener(this);
}
