/*
 * Records the range of visible rows into ContactActivity, so RowClickListener can tell whether a
 * tapped row sits at the top or the bottom edge.
 */
package hk.caldatia.ucall;

import android.widget.AbsListView;

final class ContactScrollListener implements AbsListView.OnScrollListener {
	
	final ContactActivity activity;
	
	ContactScrollListener(ContactActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) { 
		activity.firstVisibleItem = firstVisibleItem;
		// The last index is inclusive: with first row 5 and 8 rows visible, it is 12.
		activity.lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

}
