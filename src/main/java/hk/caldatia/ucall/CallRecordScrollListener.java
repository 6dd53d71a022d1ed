/*
 * Records in DialActivity the range of call-log rows currently on screen. For example,
 * firstVisibleItem 5 with 4 visible rows gives scrollStartIndex 5 and scrollEndIndex 8. Scroll
 * state changes are ignored.
 */
package hk.caldatia.ucall;

import android.widget.AbsListView;

final class CallRecordScrollListener implements android.widget.AbsListView.OnScrollListener {
    final DialActivity activity;

    CallRecordScrollListener(DialActivity dialActivity)
    {
        activity = dialActivity;
    }
	
	 @Override
	 public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		 activity.scrollStartIndex = firstVisibleItem;
		 activity.scrollEndIndex = (firstVisibleItem + visibleItemCount) - 1;
	 }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

}
