/*
 * Installs or uninstalls auto-answer through the engine, depending on the activity's isInstalled
 * flag. This listener does not change that flag itself.
 */
package hk.caldatia.ucall.dial;

import android.view.View;

import hk.caldatia.ucall.UCallApplication;

/**
 * 自动接听界面 安装按钮 的触摸事件响应类
 */
final class AutoAnsToggleListener implements View.OnClickListener {

	final AutoAnsActivity activity;
	AutoAnsToggleListener(AutoAnsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if(activity.isInstalled){
			UCallApplication.getEngine().uninstallAutoAnswer();
		}else{
			UCallApplication.getEngine().installAutoAnswer();
		}	
	}

}
