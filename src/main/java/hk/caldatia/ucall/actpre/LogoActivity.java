/*
 * Startup screen that reads the stored AppInfo. It requires a login when the logout flag is set or
 * the stored config version differs from the app version; otherwise it refreshes user data when
 * online. It marks a first run when no number is stored. It then fades the logo from 0.2 to full
 * opacity over one second and may add a home-screen shortcut.
 */
package hk.caldatia.ucall.actpre;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallApplication;
import hk.garlevel.ucall.data.AppInfo;
import hk.garlevel.ucall.download.AppUtil;

/**
 * Splash screen that sets needLogin or needRegist, then fades the logo in. LogoFadeListener
 * receives the activity when the animation ends.
 */
public class LogoActivity extends Activity {

	private ImageView logoIcon;
	TextView appNameView;
	TextView logoText1View;
	TextView logoText2View;
	boolean needLogin = false;	//启动时需要登录
	boolean needRegist = false;//是初次启动
	String cachedString = "";

	/**
	 * The empty override makes Back do nothing while this screen shows.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtil.reserveHook();
		setContentView(R.layout.logo);
		logoIcon = ((ImageView) findViewById(R.id.logoIcon1));
		appNameView = ((TextView) findViewById(R.id.tvAppName));
		logoText1View = ((TextView) findViewById(R.id.logoText1));
		logoText2View = ((TextView) findViewById(R.id.logoText2));
		AppInfo ttuInfo = UCallApplication.getEngine().getAppInfo();
		// An empty stored number takes the first-run branch.
		if (ttuInfo.getUNumber().length() > 0) {
			/** 退出标志打开、版本号不同，都要注销 **/
			String logString = "ttuInfo.isLogout():" + ttuInfo.isLogout();
			AppUtil.reserveHook();
			logString = "ttuInfo.getConfigVerCode():" + ttuInfo.getConfigVerCode() + ",ttuInfo.getUCallVersionCode()" + ttuInfo.getVersionCode();
			AppUtil.reserveHook();
			if ((ttuInfo.isLogout())||(ttuInfo.getConfigVerCode()!=ttuInfo.getVersionCode())) {
				// Either condition also sets the logout flag on AppInfo, so the next start takes
				// the login path again.
				ttuInfo.setLogout(true);
				needLogin = true;
			} else {
				if (AppUtil.isNetworkConnected()) {
					UCallApplication.getEngine().checkUserData();
				}
			}
		} else {
			/** 首次运行 **/
			needRegist = true;
		}
		/** 置入延续动画 **/
		AlphaAnimation animation = new AlphaAnimation(0.2F, 1.0F);
		animation.setDuration(1000L);
		logoIcon.setVisibility(View.VISIBLE);
		logoIcon.setAnimation(animation);
		// fillAfter keeps the logo at full opacity after the fade ends.
		animation.setFillAfter(true);
		animation.setAnimationListener(new LogoFadeListener(this));
		
		// 需要时创建桌面快捷方式
		if (UCallApplication.getEngine().shouldCreateShortcut()) {
			String appName = getResources().getString(R.string.app_name);
			AppUtil.createShortcut(this, appName);
		}
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
	}

}
