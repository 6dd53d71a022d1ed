/*
 * Gives a contact row its pressed-state colors by hand. A press shows white text on ttuGreenColor;
 * a release or cancel brings back the selected or normal background and the activity's item text
 * colors.
 */
package hk.caldatia.ucall;

import android.view.MotionEvent;
import android.view.View;

final class RowTouchListener implements View.OnTouchListener {
	
	final ContactAdapter adapter;
	private final ItemViewHolder holder;
	private final int position;
	
	RowTouchListener(ContactAdapter adapter, ItemViewHolder holder, int position){
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			// 当然action是按下的时候,选项框填充为绿色
			holder.nameView.setTextColor(0xFFFFFFFF);
			holder.numberView.setTextColor(0xFFFFFFFF);
			holder.container.setBackgroundColor(adapter.activity.ttuGreenColor);
		} else if (action == MotionEvent.ACTION_CANCEL
				|| action == MotionEvent.ACTION_UP) {
			// 当action为非按下时,选项框填充背景为原来填充的颜色
			holder.container.setBackgroundColor(adapter.activity.selectedIndex == position ? adapter.activity.itemSelectedBgColor : adapter.activity.itemNormalBgColor);
			holder.nameView.setTextColor(adapter.activity.itemDarkTextColor);
			holder.numberView.setTextColor(adapter.activity.itemTextColor);
		}
		// Returning false leaves the event to the view, so RowClickListener's click still fires.
		return false;
	}

}
