/*
 * Opens DefaultAreaActivity when the area row of the add-number screen is clicked. It passes the
 * boolean extra "setmajor" as true and does not wait for a result.
 */
package hk.caldatia.ucall.dial;

import android.content.Intent;
import android.view.View;

/**
 * 添加号码界面 地区设置 的点击事件响应类
 */
final class AddAnstelAreaClickListener implements View.OnClickListener {

	final AddAnstelActivity activity;
	
	AddAnstelAreaClickListener(AddAnstelActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, DefaultAreaActivity.class);
		intent.putExtra("setmajor", true);
		activity.startActivity(intent);
	}

}
