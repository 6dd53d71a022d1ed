/*
 * The position indexes activity.tipList directly, so that list must be the one the adapter shows.
 * The cast picks the putExtra overload that sends the tip as an object extra.
 */
package hk.caldatia.ucall.actmore;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import hk.garlevel.ucall.data.TipInfo;

/**
 * Opens the tapped tip in TipDetailActivity, which reads it from "detailTipInfo".
 */
final class TipItemClickListener implements AdapterView.OnItemClickListener {
	final TipListActivity activity;

	TipItemClickListener(TipListActivity act) {
		activity = act;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, TipDetailActivity.class);
		intent.putExtra("detailTipInfo", (TipInfo) activity.tipList.get(position));
		activity.startActivity(intent);
	}
}
