/*
 * Account screen showing the phone and U numbers, balance, inactive balance, points, levels and
 * first registration date from the engine's cached data. onCreate binds the views, draws them once
 * and wires the refresh and logout listeners. When the intent carries refresh=true and the network
 * is up, it also starts an AccountInfoLoadTask, which calls refreshViews again on success.
 */
package hk.caldatia.ucall.actmore;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import hk.garlevel.ucall.data.AccountInfo;
import hk.garlevel.ucall.download.AppUtil;
import hk.garlevel.ucall.view.Dialogs;
import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallActivity;
import hk.caldatia.ucall.UCallApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用户信息界面
 */
public class UserInfoActivity extends UCallActivity {
	TextView updateTime, telNum, uNum, cbMoney, notActiveMoney, points;
	TextView normalLevel, firstRegDate, vipLevel;
	LinearLayout notActiveLayout;
	/**
	 * loadAccButton, loadProgress and loadTask are package-visible because AccountInfoLoadTask and
	 * UserInfoRefreshListener toggle or replace them.
	 */
	Button loadAccButton;// 刷新余额按钮
	Button logoutButton; // 退出登录按钮
	ProgressBar loadProgress; // 刷新余额进度条
	AccountInfoLoadTask loadTask = null; // 刷新余额的任务

	/**
	 * Taken from the launching intent's refresh extra; true triggers a load in onCreate.
	 */
	boolean refresh = false;

	/**
	 * Formats a millisecond timestamp as yyyy-MM-dd HH:mm in the default time zone. Zero or
	 * negative values, and any formatting error, give "无".
	 */
	private static String formatTime(long time) {
		String timeStr = "无";

		if (time > 0) {
			try {
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				timeStr = format.format(new Date(time));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return timeStr;
	}

	/**
	 * 刷新界面显示
	 */
	final void refreshViews() {
		AccountInfo info = UCallApplication.getEngine().getAccountInfo();

		updateTime.setText(formatTime(info.getUpdateTime()));
		// Amounts are divided by 100 as doubles, so 1234 shows as "12.34元" and 500 as "5.0元".
		cbMoney.setText(info.getCbMoney() / 100.0 + "元");
		// The inactive-balance row is hidden again for a zero amount because refreshViews runs
		// again after each reload.
		if (info.getNotActiveMoney() > 0) {
			notActiveLayout.setVisibility(View.VISIBLE);
			notActiveMoney.setText(info.getNotActiveMoney() / 100.0 + "元");
		} else {
			notActiveLayout.setVisibility(View.GONE);
		}
		points.setText(info.getPoints() + "分");
		normalLevel.setText(info.getLevel() + "级");
		firstRegDate.setText(this.engineInfo.getFirstRegDate());
		vipLevel.setText(info.getVipLevel() + "级");
		// Level 1 gets the vip_level1 icon and higher levels get vip_level2; levels below 1 set no
		// icon. setBounds is needed because setCompoundDrawables draws with the drawable's own
		// bounds.
		if (info.getVipLevel() == 1) {
			Drawable img = getResources().getDrawable(R.drawable.vip_level1);
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			vipLevel.setCompoundDrawables(img, null, null, null);
		} else if (info.getVipLevel() > 1) {
			Drawable img = getResources().getDrawable(R.drawable.vip_level2);
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			vipLevel.setCompoundDrawables(img, null, null, null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_info);

		refresh = getIntent().getBooleanExtra("refresh", false);
		updateTime = (TextView) findViewById(R.id.tv_updatetime);
		telNum = (TextView) findViewById(R.id.tv_userinfo_telnum);
		uNum = (TextView) findViewById(R.id.tv_userinfo__unum);
		cbMoney = (TextView) findViewById(R.id.tv_cbmoney);
		notActiveMoney = (TextView) findViewById(R.id.tv_notactivemoney);
		points = (TextView) findViewById(R.id.tv_jifen);
		normalLevel = (TextView) findViewById(R.id.tv_normallevel);
		firstRegDate = (TextView) findViewById(R.id.tv_firstregdate);
		vipLevel = (TextView) findViewById(R.id.tv_viplevel);
		notActiveLayout = (LinearLayout) findViewById(R.id.linNotAcitive);
		telNum.setText("手机：" + engineInfo.getPhoneNumber());
		uNum.setText("U 号：" + engineInfo.getUNumber());
		logoutButton = (Button) findViewById(R.id.btn_logout);
		loadAccButton = (Button) findViewById(R.id.btn_loadacc);
		loadProgress = (ProgressBar) findViewById(R.id.pb_load);

		// Cached values are drawn first, so the screen is filled before any network reload.
		refreshViews();
		loadAccButton.setOnClickListener(new UserInfoRefreshListener(this));
		logoutButton.setOnClickListener(new LogoutClickListener(this));

		if (refresh) {
			if (AppUtil.isNetworkConnected()) {
				loadTask = new AccountInfoLoadTask(this);
				loadTask.execute("");
			} else {
				Dialogs.showNoNetworkDialog(this);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A cancelled task gets onCancelled instead of onPostExecute, so it does not touch this
		// destroyed activity's views.
		if (loadTask != null)
			loadTask.cancel(true);
	}
}
