/*
 * Saves the selected area as "name-code" into the major or the attached city code, depending on
 * setMajor. It then syncs settings with the engine, shows the value and closes the confirm dialog.
 */
package hk.caldatia.ucall.dial;

import android.view.View;

import hk.caldatia.ucall.UCallApplication;

/**
 * DefaultAreaActivity的触摸确认事件响应类
 * <br/>
 * 事件： 在城市设置界面触摸确认事件
 */
final class DefaultAreaConfirmListener implements View.OnClickListener {

	final DefaultAreaActivity activity;
	DefaultAreaConfirmListener(DefaultAreaActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		StringBuilder builder = new StringBuilder();
		// For a child named Beijing with code 010, the stored value is "Beijing-010".
		builder.append(activity.selectedChild.getName());
		builder.append("-");
		builder.append(activity.selectedChild.getCode());
		String city = builder.toString();
		if (activity.setMajor) {
			activity.settings.setMajorCityCode(city);
		} else {
			activity.settings.setAttachCityCode(city);
		}
		UCallApplication.getEngine().syncSettings();
		activity.cityCodeView.setText(city);
		activity.removeDialog(activity.prosDialogId);
	}

}
