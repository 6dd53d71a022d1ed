/*
 * Main container activity: a SlidingMenu holding left, right and center fragments, plus the
 * receivers and content observer that keep the app's screens updated. onCreate builds the menu and
 * fragments, registers a ConnectivityReceiver, six receivers for app-specific broadcast actions
 * and a ContactObserver on contacts. It then tries the system notices and handles a pending
 * logout. onDestroy unregisters each of them and clears the static handlers of DialActivity,
 * ContactActivity and RechargeActivity. onStop and onResume use CallManager.enabled to reload the
 * profile once after a return from the background.
 */
package hk.caldatia.ucall;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import hk.garlevel.ucall.data.CallManager;
import hk.garlevel.ucall.data.TipInfo;
import hk.garlevel.ucall.data.TipsDatabase;
import hk.garlevel.ucall.download.AppUtil;
import hk.garlevel.ucall.download.ScaleUtil;
import hk.garlevel.ucall.fragment.CenterFragment;
import hk.garlevel.ucall.fragment.LeftFragment;
import hk.garlevel.ucall.fragment.RightFragment;
import hk.garlevel.ucall.fragment.TabSwitchListener;
import hk.garlevel.ucall.richtext.SpannableRenderer;
import hk.garlevel.ucall.view.CustomDialog;
import hk.garlevel.ucall.view.SlidingMenu;
import hk.caldatia.ucall.actother.VersionDialogActivity;
import hk.caldatia.ucall.actpre.PrecursorActivity;

import java.util.ArrayList;
import java.util.List;

public class MainFramentActivity extends FragmentActivity implements TabSwitchListener{
	
	/**
	 * Static so the static open, close and query helpers can reach it. It is null until onCreate
	 * runs, so calling those helpers earlier throws NullPointerException.
	 */
	static SlidingMenu slidingMenu;
	CenterFragment centerFragment;
	RightFragment rightFragment;
	LeftFragment leftFragment;
	ConnectivityReceiver connectivityReceiver;
	UCallEngine engine = null;
	Handler handler = null;
	private DialStateReceiver callLogReceiver = null;
	private DownloadReceiver downloadReceiver = null;
	private RefreshReceiver tipsReceiver = null;
	private FinishReceiver logoutReceiver = null; 
	private ContactObserver contactObserver;
	private DialReceiver accountReceiver = null;
	private TabIndexReceiver tabIndexReceiver = null;
	/**
	 * Countdown value for the notice dialog; showSysNotifies resets it to 29 before the first tick
	 * is posted one second later.
	 */
	int countdownSeconds = 0;
	/**
	 * The pending countdown tick, kept so that a later notice dialog or onDestroy can remove it
	 * from handler.
	 */
	Runnable notifyRunnable = null;
	private boolean notifyShown = false; //是否已经弹出过版本更新提示



	
	/**
	 * 关闭滑动菜单
	 */
	public static void closeSlidingMenu(){
		// An open left menu closes; else the right menu toggles.
		if(slidingMenu.isLeftMenuOpen()) slidingMenu.toggleLeftMenu(); else slidingMenu.toggleRightMenu();
	}
	/**
	 * 打开滑动菜单
	 */
	public static void openSlidingMenu(){
		slidingMenu.toggleLeftMenu();
	}
	/**
	 * 是否打开滑动菜单
	 */
	public static boolean isSlidingMenuOpen(){
		return slidingMenu.isLeftMenuOpen();
	}
	
	/**
	 * 显示版本更新提示或系统公告
	 */
	final void showSysNotifies(){
		// The version dialog is considered only after the engine has finished its version check.
		// It is considered once per activity, unless getVerState() is 1, in which case it is tried
		// again on every call.
		boolean shouldShow = engine.isVersionChecked()
				&& (!notifyShown || UCallApplication.getEngine().getAppInfo().getVerState() == 1);
		if(shouldShow){
			boolean checkNotify = false;
			// Only a non-empty verUrl starts VersionDialogActivity with hasNew true. Once it
			// starts, the method returns, so the system notices wait for a later call.
			if(engine.getAppInfo().getVerUrl().length()>0){
				Intent intent=new Intent(this,VersionDialogActivity.class);
				intent.putExtra("hasNew",true);
				intent.putExtra("verdesc", engine.getAppInfo().getVerDesc());
				intent.putExtra("verurl", engine.getAppInfo().getVerUrl());
				startActivity(intent);
				checkNotify=true;
				notifyShown=true;		
			}
			if(checkNotify){
				return;
			}
		}
		
		Long notifyMsgTime = engine.getAppInfo().getShowPopTipTime(); 
		Long currentTime = System.currentTimeMillis();
		// 判断时差大小
		boolean isNewMessage = Math.abs(currentTime - notifyMsgTime) > (1*24*60*60*1000) ? false : true;
		// Notices show only when the stored pop-up time is more than one day (86,400,000 ms) away,
		// in either direction. A stored time 30 hours old gives isNewMessage false and the tips
		// are queried; a time 2 hours old gives true and nothing is shown.
		if(!isNewMessage){
			List<TipInfo> listTips = TipsDatabase.queryTips();
			if(listTips != null){
				int tipsLength = listTips.size();
				String log = "showSysNotifies----listTips.size()=" + tipsLength;
				AppUtil.reserveHook();
				if(tipsLength != 0){
					// Stamping the time before the dialog is built restarts the one-day window, so
					// a call within the next day skips the notices even if this dialog is closed
					// early.
					engine.getAppInfo().setShowPopTipTime(System.currentTimeMillis());
					// 创建每一页的布局
					List<View>	pageViews = new ArrayList<View>();
					RelativeLayout.LayoutParams  relativeLayoutParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
					for(int i=0; i<tipsLength; i++){
						TipInfo tip = listTips.get(i);
						// A tip becomes a page when its title or its content is non-empty. Tips
						// with both empty add no page, so pageSize can be smaller than tipsLength,
						// even zero.
						if(!"".equals(tip.title) || !"".equals(tip.content)){
							
							// Each page is a ScrollView wrapping a vertical LinearLayout of a
							// centered title and the content, which the engine's text parser
							// renders from markup, so a long notice scrolls within its page.
							TextView titleView = new TextView(this);
							RelativeLayout.LayoutParams titleViewParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT);
							titleView.setLayoutParams(titleViewParam);
							titleView.setPadding(0, 10, 0, 10);
							titleView.setGravity(Gravity.CENTER);
							titleView.setTextColor(Color.parseColor("#09ceff"));
							titleView.setTextSize(24);
							titleView.setText(tip.title);
							
							TextView contentView = new TextView(this);
							contentView.setLineSpacing(1f, 1.2f);
							RelativeLayout.LayoutParams  contentViewParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT);
							contentView.setLayoutParams(contentViewParam);
							contentView.setGravity(Gravity.TOP);
							SpannableRenderer.render(engine.getTextParser().parseMarkup(tip.content), contentView, getResources()
							.getColor(R.color.notifypop), getResources().getColor(R.color.white));
							
							LinearLayout linearLayout = new LinearLayout(this);
							RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT);
							linearLayout.setOrientation(LinearLayout.VERTICAL);
							linearLayout.setGravity(Gravity.TOP);
							linearLayout.setLayoutParams(param);
							linearLayout.setPadding(10, 0, 10, 10);
							linearLayout.addView(titleView);
							linearLayout.addView(contentView);
							
							ScrollView scrollView = new ScrollView(this);
							RelativeLayout.LayoutParams  scrollViewParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);
							scrollView.setLayoutParams(scrollViewParam);
							scrollView.addView(linearLayout);
							
							pageViews.add(scrollView);
						}
					}
					int pageSize = pageViews.size();
						
					CustomDialog notifyDialog = new CustomDialog(MainFramentActivity.this,true);
					notifyDialog.setTitleIcon(R.drawable.notifies_img_top);
					notifyDialog.setTitleText("优客系统公告");
					TextView tipTitle = (TextView)notifyDialog.findViewById(R.id.dialog_title);
					tipTitle.setTextColor(Color.WHITE);
			        notifyDialog.addCustomView(R.layout.dialog_notifies);
			        
			        View dialogRootLayout = notifyDialog.findViewById(R.id.linear) ;
			        dialogRootLayout.setBackgroundResource(R.drawable.sys_notify_bg);
			        //notify pop
			        ViewPager viewPager = (ViewPager)notifyDialog.findViewById(R.id.vp_notifies);
			        LinearLayout linearBottom = (LinearLayout)notifyDialog.findViewById(R.id.linear_bottom);
			        TextView tvPage = (TextView)notifyDialog.findViewById(R.id.txt_page);
			        // The counter bar appears only with more than one page. The counter starts as
			        // "1/N" with just the leading 1 coloured, for example "1/3" for three tips.
			        if(pageSize > 1){
			        	linearBottom.setVisibility(View.VISIBLE);
				        SpannableStringBuilder stringBuilder = new SpannableStringBuilder("1" + "/" +pageSize);
						stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textHighLight))
							, 0, "1".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						tvPage.setText(stringBuilder);
			        }else{
			        	linearBottom.setVisibility(View.GONE);
			        }
			        
			        ImageButton btnUp = (ImageButton)notifyDialog.findViewById(R.id.btn_up);
			        // Both arrow buttons drive the same ViewPager. PageIndicatorListener is given
			        // the page count, the counter view and both buttons so it can update them when
			        // the page changes.
			        btnUp.setOnClickListener(new PreviousPageClickListener(this, viewPager));
			        ImageButton btnDown = (ImageButton)notifyDialog.findViewById(R.id.btn_down);
			        btnDown.setOnClickListener(new NextPageClickListener(this, viewPager));
			        
			        MainPagerAdapter adapter = new MainPagerAdapter(this, pageViews);
					viewPager.setAdapter(adapter);
					viewPager.setOnPageChangeListener(new PageIndicatorListener(this, pageSize, 
							tvPage, btnUp, btnDown));

					// The window size comes from ScaleUtil, with factor 0.95 for width and 0.6 for
					// height.
					notifyDialog.getWindow().setLayout(ScaleUtil.scaleWidth(this, 0.95)
							, ScaleUtil.scaleHeight(this, 0.6));
					notifyDialog.getWindow().setWindowAnimations(R.style.dialog);
					notifyDialog.setOnCancelListener(new DialogCancelListener(this)); 
					notifyDialog.show();
					final TextView countdownTV = (TextView)notifyDialog.findViewById(R.id.txt_nofitytime);
					countdownSeconds = 29;
					// Cancels a tick still pending from an earlier notice dialog before the new
					// CountdownRunnable, bound to this dialog and its countdown label, is queued.
					if(notifyRunnable != null){
						handler.removeCallbacks(notifyRunnable);
					}
					notifyRunnable = new CountdownRunnable(MainFramentActivity.this, 
							countdownTV, notifyDialog);
					handler.postDelayed(notifyRunnable, 1000);
				}
			}
		}
	}

	@Override
	public final void onTabSwitched() {
		// Closes whichever side menu is open, checking the left one first.
		if(slidingMenu.isLeftMenuOpen()){
			slidingMenu.toggleLeftMenu();
		}else if(slidingMenu.isRightMenuOpen()){
			slidingMenu.toggleRightMenu();
		}
		
	}
	
	public final int getCenterPage() {
		// Valid only after onCreate has created the center fragment.
		return centerFragment.getCurrentIndex();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		
		// Center swiping is enabled only while a side menu is open. This is recomputed before
		// every key event, and dispatchTouchEvent does the same for touches.
		if (slidingMenu.isLeftMenuOpen() || slidingMenu.isRightMenuOpen()) {
			centerFragment.setSwipeEnabled(true);
		}else {
			centerFragment.setSwipeEnabled(false);
		}
		
		// Only the first MENU key-down toggles the left menu. Repeats and key-up events fall
		// through to normal dispatch.
		if((event.getKeyCode() == KeyEvent.KEYCODE_MENU) && event.getAction() == KeyEvent.ACTION_DOWN 
				&& event.getRepeatCount() == 0){
			slidingMenu.toggleLeftMenu();
			return false;
		}else if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN 
				&& event.getRepeatCount() == 0){
			// BACK closes an open menu, left first. With both menus closed, the app is moved to
			// the background instead of finishing this activity.
			if(slidingMenu.isLeftMenuOpen()){
				slidingMenu.toggleLeftMenu();
			}else if(slidingMenu.isRightMenuOpen()){
				slidingMenu.toggleRightMenu();
			}else{
				AppUtil.sendToBackground(this);
			}
			return false;
		}else {
			return super.dispatchKeyEvent(event);
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (slidingMenu.isLeftMenuOpen() || slidingMenu.isRightMenuOpen()) {
			centerFragment.setSwipeEnabled(true);
		}else {
			centerFragment.setSwipeEnabled(false);
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	 public void onBackPressed() {
		// Back presses that reach this method also move the app to the background rather than
		// finishing the activity.
		AppUtil.sendToBackground(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		engine = UCallApplication.getEngine();
		
		// The handler is created before showSysNotifies runs below, because that method posts its
		// countdown to it.
		handler = new MainHandler(this);
		slidingMenu = (SlidingMenu) findViewById(R.id.main_slidingMenu);
		// The three layouts are put into the menu before the transaction, so the containers
		// left_frame, right_frame and center_frame are in the view tree when the fragments replace
		// them.
		slidingMenu.setLeftMenu(getLayoutInflater().inflate(R.layout.left_frame, null));
		slidingMenu.setRightMenu(getLayoutInflater().inflate(R.layout.right_frame, null));
		slidingMenu.setContent(getLayoutInflater().inflate(R.layout.center_frame, null));
		
		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
		leftFragment = new LeftFragment();
		t.replace(R.id.left_frame, leftFragment);
		rightFragment = new RightFragment();
		t.replace(R.id.right_frame, rightFragment);
		centerFragment = new CenterFragment();
		t.replace(R.id.center_frame, centerFragment);
		t.commit();
	
		// Each receiver and the observer registered from here on is unregistered in onDestroy.
		// onDestroy also nulls each field, so an already released one is skipped.
		connectivityReceiver = new ConnectivityReceiver(this, (byte) 0);
		IntentFilter f = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, f);
		
		//on logout notify
        IntentFilter intentFilter = new IntentFilter("hk.caldatia.ucall.logout");
		logoutReceiver = new FinishReceiver(this, (byte) 0);
		registerReceiver(logoutReceiver, intentFilter);
		
		//on call log updated notify
        IntentFilter callLogFilter = new IntentFilter(
				"hk.caldatia.ucall.updatecalllog");
		callLogReceiver = new DialStateReceiver(this, (byte) 0);
		registerReceiver(callLogReceiver, callLogFilter);
		
		tipsReceiver = new RefreshReceiver(this, (byte) 0);
		IntentFilter tipsFilter = new  IntentFilter("hk.caldatia.ucall.tipsupdate");
		registerReceiver(tipsReceiver, tipsFilter);
		
		contactObserver = new ContactObserver(this);
		// Passing true also reports changes to URIs below the contacts URI.
		getContentResolver().registerContentObserver(
				ContactsContract.Contacts.CONTENT_URI, true, contactObserver);
		
		//DownLoadReceiver
		downloadReceiver = new DownloadReceiver(this, (byte) 0);
		//set filter to get download msg
		IntentFilter downLoadfilter = new IntentFilter("hk.garlevel.ucall.DownLoadReceiver");
		registerReceiver(downloadReceiver, downLoadfilter);
		
		//set filter to update account
		accountReceiver = new DialReceiver(this, (byte) 0);
		IntentFilter accountfilter = new IntentFilter("hk.caldatia.ucall.updateaccount");
		registerReceiver(accountReceiver, accountfilter);
		
		tabIndexReceiver = new TabIndexReceiver(this, (byte) 0);
		IntentFilter tabIndexfilter = new IntentFilter("hk.caldatia.ucall.pageselect");
		registerReceiver(tabIndexReceiver, tabIndexfilter);
		
		
		// Notices are first tried here; onResume tries again after the app comes back from the
		// background.
		showSysNotifies();
		// A pending logout request broadcasts the logout action, which this activity's own
		// FinishReceiver also receives. It then marks AppInfo as logged out and opens
		// PrecursorActivity with whichView 3. The request is cleared afterwards, so this runs
		// once.
		if(engine.hasLogoutRequest()){
			AppUtil.reserveHook();
			sendBroadcast(new Intent("hk.caldatia.ucall.logout"));// 注销广播
			UCallApplication.getEngine().getAppInfo().setLogout(true);
			Intent intent = new Intent(this, PrecursorActivity.class);
			intent.putExtra("whichView", 3);
			startActivity(intent);
			engine.clearLogoutRequest();
		}
		
        centerFragment.setSelectListener(new MainUpdateListener(this));
        centerFragment.setListener(MainFramentActivity.this);
	    slidingMenu.setMenuEnabled(true, false);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtil.reserveHook();
		if (connectivityReceiver != null) {
			unregisterReceiver(connectivityReceiver);
			connectivityReceiver = null;
		}
		if (tipsReceiver != null) {
			unregisterReceiver(tipsReceiver);
			tipsReceiver = null;
		}

		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
			downloadReceiver = null;
		}
		if (logoutReceiver != null) {
			unregisterReceiver(logoutReceiver);
			logoutReceiver = null;
		}
		
		if(contactObserver != null){
			getContentResolver().unregisterContentObserver(contactObserver);
			contactObserver = null;
		}
		
		if (callLogReceiver != null) {
			unregisterReceiver(callLogReceiver);
			callLogReceiver = null;
		}
		
		if (accountReceiver != null) {
			unregisterReceiver(accountReceiver);
			accountReceiver = null;
		}
		if (tabIndexReceiver != null) {
			unregisterReceiver(tabIndexReceiver);
			tabIndexReceiver = null;
		}
		
		
		// Removing the pending tick stops the countdown from running after the activity is gone.
		if (notifyRunnable != null) {
			handler.removeCallbacks(notifyRunnable);
			notifyRunnable = null;
		}
		// With these static handlers cleared, the null checks in onStart and onStop skip
		// activities that no longer exist.
		DialActivity.uiHandler = null;
		ContactActivity.handler = null;
		RechargeActivity.handler = null;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// With the dial-icon setting on, coming back to the screen turns off the background mode
		// that onStop set.
		if(engine.getSettings().isDialIcon()){
			engine.setBackgroundMode(false);
		}
		// onStop sets CallManager.enabled when the app left the foreground. It is cleared first,
		// so the profile reload and the notices run at most once per return, and only with network
		// and a passing checkLogin(false).
		if(CallManager.enabled ) {
			CallManager.enabled  = false;
			boolean isNetworkConnected = AppUtil.isNetworkConnected();
			if(isNetworkConnected && UCallApplication.getEngine().checkLogin(false)){
				new ProfileLoadTask(this, (byte) 0).execute("");
				showSysNotifies();
			}
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// With network, the engine refreshes on every start. Then RechargeActivity and
		// DialActivity receive message 103 if their handlers exist.
		boolean isNetworkConnected = AppUtil.isNetworkConnected();
		if(isNetworkConnected){
			engine.refreshOnStart();
		}
		if(RechargeActivity.handler != null){
			RechargeActivity.handler.sendEmptyMessage(103);
		}
		if(DialActivity.uiHandler != null){
			DialActivity.uiHandler.sendEmptyMessage(103);
		}
	}
	
	@Override
	protected void onStop() {
		AppUtil.reserveHook();
		super.onStop();
		// The flags are set only when the app is no longer in the foreground.
		boolean isForeground = AppUtil.isAppInForeground(this);
		if(engine.getSettings().isDialIcon() && !isForeground){
			engine.setBackgroundMode(true);
		}
		if(!isForeground){
			CallManager.enabled = true;
		}
		// Message 104 goes to the recharge page on every stop unless AppInfo says the user has
		// logged out.
		if(RechargeActivity.handler != null && !engine.getAppInfo().isLogout()){
			RechargeActivity.handler.sendEmptyMessage(104);
		}
	}
}
