/*
 * Starts AttachTelSetActivity through startActivityForResult with request code 1. The launching
 * activity must match that code to handle what the attach screen returns.
 */
package hk.caldatia.ucall.dial;

import android.content.Intent;
import android.view.View;

/**
 * 添加号码界面 绑定副号码 的事件响应类
 */
final class AddAnstelAttachClickListener implements View.OnClickListener {

	final AddAnstelActivity activity;
	
	AddAnstelAttachClickListener(AddAnstelActivity activity) {
		super();
		this.activity = activity;
	}


	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, AttachTelSetActivity.class);
		activity.startActivityForResult(intent, 1);
	}

}
