/*
 * Base Activity that takes the engine's settings and AppInfo on create and tracks when the app
 * leaves the foreground. onStop sets CallManager.enabled, and background mode when the dial-icon
 * setting is on, only if the app is not in the foreground. The next onResume clears both and, with
 * network and a logged-in user, runs ActivityLoadTask.
 */
package hk.caldatia.ucall;

import android.app.Activity;
import android.os.Bundle;

import hk.garlevel.ucall.data.AppInfo;
import hk.garlevel.ucall.data.CallManager;
import hk.garlevel.ucall.data.SettingsStore;
import hk.garlevel.ucall.download.AppUtil;

public class UCallActivity extends Activity {

	public SettingsStore settings;
	public AppInfo engineInfo;
	
	@Override      
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = UCallApplication.getEngine().getSettings(); 
		engineInfo = UCallApplication.getEngine().getAppInfo();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(UCallApplication.getEngine().getSettings().isDialIcon()){
			UCallApplication.getEngine().setBackgroundMode(false);
		}
		if(CallManager.enabled ){
			AppUtil.reserveHook();
			// The flag is cleared before the network and login checks, so a failed check skips the
			// reload until the app goes to the background again.
			CallManager.enabled = false;
			boolean isNetworkConnected = AppUtil.isNetworkConnected();
			if(isNetworkConnected){
				boolean isUserLogin = UCallApplication.getEngine().checkLogin(false);
				if(isUserLogin){
					new ActivityLoadTask(this, (byte) 0).execute("");
				}
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The flags below are set only when the app is no longer in the foreground.
		boolean isForeground = AppUtil.isAppInForeground(this);
		if(UCallApplication.getEngine().getSettings().isDialIcon()){
			if(!isForeground){
				UCallApplication.getEngine().setBackgroundMode(true);
			}
		}
		if(!isForeground){
			AppUtil.reserveHook();
			CallManager.enabled = true;
		}
	}
}
