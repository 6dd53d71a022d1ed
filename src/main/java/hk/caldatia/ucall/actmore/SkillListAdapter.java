/*
 * ArrayAdapter's own view reuse and text binding fill each row, so no getView override is needed.
 */
package hk.caldatia.ucall.actmore;

import android.widget.ArrayAdapter;

import hk.caldatia.ucall.R;

/**
 * One row of instruction_listitem for each of the activity's contentLines.
 */
final class SkillListAdapter extends ArrayAdapter<String> {

	SkillListAdapter(SkillActivity act) {
		super(act, R.layout.instruction_listitem, R.id.txt_content, act.contentLines);
	}
}
