/*
 * Drives the main screen end to end under Robolectric. Each test starts from an account logged in
 * at TestApp.server, opens MainFramentActivity and works its real tabs, menus, dialogs and
 * broadcasts, then checks what the screen, the engine or the server shows. Menu movement happens
 * only while the window draws, so swipe and key both end in settle, which draws frames while
 * advancing the main looper's clock. Tests that add server data (tips, a version) take it back out
 * in a finally block, because the server keeps its state from one test to the next.
 */
package hk.caldatia.ucall;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import hk.caldatia.ucall.actmore.UWebActivity;
import hk.caldatia.ucall.actother.NetworkDisconnectActivity;
import hk.caldatia.ucall.actother.VersionDialogActivity;
import hk.caldatia.ucall.actpre.LogoActivity;
import hk.caldatia.ucall.actpre.PrecursorActivity;

/**
 * The main screen: from a logged-in start through MainFramentActivity's real views.
 * The menu entries that open screens are clicked by those screens' tests (InfoJobsTest,
 * SettingsJobsTest, RechargeJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

	/**
	 * The phone number and U number of the account every test here logs in with.
	 */
	static final String PHONE = "13807070707", UNUMBER = "707070";
	/**
	 * The engine returned by the login in setUp. Tests read its app info and flip its private
	 * fields by reflection.
	 */
	UCallEngine engine;

	@Before
	public void setUp() {
		// engineLogoutRequestHandledOnCreate changes this account's password at the server, and
		// accounts outlive a test, so the password is restored before logging in. The null check
		// covers the first run, before the account exists.
		if (TestApp.server.account(PHONE) != null) {
			TestApp.server.account(PHONE).password = "secret";
		}
		// Logs in with a balance of 5000 cents. newVersionOpensVersionDialog repeats this same
		// login after setting the version.
		engine = TestApp.loggedIn(PHONE, UNUMBER, "secret", 5000);
	}

	/**
	 * Lets the menu's scroll animation run its course: SlidingMenu moves in computeScroll, which runs
	 * only when the screen draws, and Robolectric draws nothing by itself, so the frames are drawn here.
	 */
	private static void settle(Activity main) {
		// The bitmap only gives draw a target; its pixels are never read.
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
		// 40 rounds of 20 ms give the animation 800 ms of clock time. Each round draws once, so
		// computeScroll can move the menu one step.
		for (int i = 0; i < 40; i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			main.getWindow().getDecorView().draw(canvas);
		}
	}

	/** A finger drawn across the screen's middle, from x to x. */
	private static void swipe(MainFramentActivity main, float from, float to) {
		// All events share down time t. The ten moves come 10 ms apart and the up comes at t+110,
		// so the whole gesture lasts 110 ms.
		long t = SystemClock.uptimeMillis();
		main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 300, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten equal steps along y = 300. For example, from 60 to 260 the x goes 80, 100, … up
			// to 260.
			main.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, 300, 0));
		}
		main.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, to, 300, 0));
		// After the finger lifts, settle lets the pager or menu finish its fling.
		settle(main);
	}

	/**
	 * Sends only the down half of a key press, then settles so that any menu it opens or closes
	 * finishes moving before the caller checks.
	 */
	private static void key(MainFramentActivity main, int code) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		settle(main);
	}

	@Test
	public void navigationTabsSwipeMenusAndBack() {
		MainFramentActivity main = TestApp.mainScreen();
		ViewPager pager = (ViewPager) main.findViewById(R.id.vp_activity);
		// Three pages, matching the dial, contact and recharge tabs.
		assertEquals(3, pager.getAdapter().getCount());
		assertTrue(TestApp.page(main, "dial") instanceof DialActivity && TestApp.page(main, "recharge") instanceof RechargeActivity);

		main.findViewById(R.id.tab_recharge).performClick();
		// After a tab click, the activity's centre page and the pager's current item must both be
		// 2.
		assertEquals(2, main.getCenterPage());
		assertEquals(2, pager.getCurrentItem());
		swipe(main, 60, 260); // on the last page the right menu may open, so this swipe is the pager's
		// Swiping right from page 2 leaves the pager on page 1, the contact tab, with no menu
		// open.
		assertEquals(1, main.getCenterPage());
		assertFalse(MainFramentActivity.slidingMenu.isRightMenuOpen() || MainFramentActivity.isSlidingMenuOpen());
		assertTrue(((RadioButton) main.findViewById(R.id.tab_contact)).isChecked());
		// The pageselect broadcast reaches its receiver later, so the test waits for page 0. The
		// dial tab then shows as checked.
		main.sendBroadcast(new Intent("hk.caldatia.ucall.pageselect").putExtra("index", 0));
		TestApp.await(() -> main.getCenterPage() == 0);
		assertTrue(((RadioButton) main.findViewById(R.id.tab_dial)).isChecked());
		swipe(main, 60, 260); // on the first page a swipe to the right opens the left menu
		assertTrue(MainFramentActivity.isSlidingMenuOpen());
		// A swipe back to the left closes the left menu and leaves the pager where it was.
		swipe(main, 300, 100);
		assertFalse(MainFramentActivity.isSlidingMenuOpen());
		assertEquals(0, main.getCenterPage());

		// ib_top_more opens the menu. settle lets it finish sliding before the check.
		main.findViewById(R.id.ib_top_more).performClick();
		settle(main);
		assertTrue(MainFramentActivity.isSlidingMenuOpen());
		key(main, KeyEvent.KEYCODE_BACK); // BACK closes the open menu
		assertFalse(MainFramentActivity.slidingMenu.isLeftMenuOpen());
		// MENU toggles the left menu: the first press opens it and the second closes it.
		key(main, KeyEvent.KEYCODE_MENU);
		assertTrue(MainFramentActivity.slidingMenu.isLeftMenuOpen());
		key(main, KeyEvent.KEYCODE_MENU);
		assertFalse(MainFramentActivity.slidingMenu.isLeftMenuOpen());
		main.findViewById(R.id.ib_top_more).performClick();
		settle(main);
		main.findViewById(R.id.iv_top_logo).performClick(); // the logo closes an open left menu
		settle(main);
		assertFalse(MainFramentActivity.slidingMenu.isLeftMenuOpen() || MainFramentActivity.slidingMenu.isRightMenuOpen());
		main.findViewById(R.id.iv_top_logo).performClick(); // else it toggles the right menu
		settle(main);
		assertTrue(MainFramentActivity.slidingMenu.isRightMenuOpen());
		key(main, KeyEvent.KEYCODE_BACK);
		assertFalse(MainFramentActivity.slidingMenu.isRightMenuOpen());
		// The shadow's private isTaskMovedToBack flag records whether moveTaskToBack was called.
		// It is still false here, which proves the earlier BACK presses only closed menus.
		assertFalse((Boolean) ReflectionHelpers.getField(Shadows.shadowOf(main), "isTaskMovedToBack"));
		key(main, KeyEvent.KEYCODE_BACK); // no menu open: the app goes to the background
		assertTrue((Boolean) ReflectionHelpers.getField(Shadows.shadowOf(main), "isTaskMovedToBack"));
		// Sending the task to the background does not finish the main screen.
		assertFalse(main.isFinishing());
	}

	@Test
	public void systemNoticesPagesAndCountdown() {
		// Two tips, 71 and 72. The first carries markup, so the test can check that it is rendered
		// rather than shown as text.
		TestApp.server.addTip("71", "1", "公告一", "<B>第一条</B>");
		TestApp.server.addTip("72", "1", "公告二", "第二条");
		// The tips are removed in finally so that later tests' main screens do not open this
		// dialog.
		try {
			notices();
		} finally {
			TestApp.server.removeTip("71");
			TestApp.server.removeTip("72");
		}
	}

	private void notices() {
		// Stored before the start, which shows them: the start's two syncs (startNetworkTasks and
		// refreshOnStart) run at once and, both sending an empty list, may each add the tips.
		engine.refreshData();
		// The notice dialog comes from the start's sync, so the test waits until some dialog is
		// showing before taking it.
		MainFramentActivity main = TestApp.mainScreen();
		TestApp.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewPager pages = (ViewPager) dialog.findViewById(R.id.vp_notifies);
		TextView mark = (TextView) dialog.findViewById(R.id.txt_page);
		View up = dialog.findViewById(R.id.btn_up), down = dialog.findViewById(R.id.btn_down);
		assertEquals(2, pages.getAdapter().getCount());
		assertEquals("1/2", mark.getText().toString());
		// The content view is found by position: the first page's first child group, then that
		// group's second child.
		TextView content = (TextView) ((ViewGroup) ((ViewGroup) pages.getChildAt(0)).getChildAt(0)).getChildAt(1);
		assertEquals("第一条", content.getText().toString()); // the markup rendered, not shown
		down.performClick();
		assertEquals("2/2", mark.getText().toString());
		// On the last page the down button is hidden and up is shown. On the first page it is the
		// other way round.
		assertEquals(View.INVISIBLE, down.getVisibility());
		assertEquals(View.VISIBLE, up.getVisibility());
		down.performClick(); // past the last page the pager stays
		assertEquals(1, pages.getCurrentItem());
		up.performClick();
		assertEquals("1/2", mark.getText().toString());
		assertEquals(View.INVISIBLE, up.getVisibility());

		TextView countdown = (TextView) dialog.findViewById(R.id.txt_nofitytime);
		// One second of clock time turns the countdown to 29, so it starts at 30 and ticks once a
		// second.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals("29", countdown.getText().toString());
		// Thirty more seconds run it out. It shows 00, the dialog closes and the activity clears
		// notifyRunnable to null.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals("00", countdown.getText().toString());
		assertFalse(dialog.isShowing());
		assertNull(main.notifyRunnable);
	}

	@Test
	public void newVersionOpensVersionDialog() {
		// Version 1, with a description and a download URL, makes the server offer an update. The
		// finally block sets it back to 0 with empty strings.
		TestApp.server.setVersion(1, "新版本 2.0", "http://127.0.0.1:1/ucall.apk");
		try {
			// Logs in again after the version is set. The main screen's first started activity is
			// then VersionDialogActivity, carrying the description and URL as the verdesc and
			// verurl extras.
			engine = TestApp.loggedIn(PHONE, UNUMBER, "secret", 5000);
			TestApp.mainScreen();
			Intent version = TestApp.nextStarted();
			assertEquals(VersionDialogActivity.class.getName(), version.getComponent().getClassName());
			assertEquals("新版本 2.0", version.getStringExtra("verdesc"));
			assertEquals("http://127.0.0.1:1/ucall.apk", version.getStringExtra("verurl"));
		} finally {
			TestApp.server.setVersion(0, "", "");
		}
	}

	@Test
	public void feedbackDialogSubmitsAndChecks() {
		MainFramentActivity main = TestApp.mainScreen();
		main.findViewById(R.id.tv_more_feedback).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText text = (EditText) dialog.findViewById(R.id.edit_content);
		RadioButton error = (RadioButton) dialog.findViewById(R.id.rb_feedback_error);
		RadioButton suggest = (RadioButton) dialog.findViewById(R.id.rb_feedback_suggest);
		View submit = dialog.findViewById(R.id.btnOk);

		// An empty submit is refused with feedbacknull. With text but no category, the prompt asks
		// for a category.
		submit.performClick();
		assertEquals(main.getString(R.string.feedbacknull), TestApp.toast());
		text.setText("拨号太慢");
		submit.performClick();
		assertEquals("请选择意见类别", TestApp.toast());
		// The two radio buttons exclude each other: checking suggest unchecks error, and the tip
		// line shows feedbackTip1.
		error.setChecked(true);
		suggest.setChecked(true);
		assertFalse(error.isChecked());
		assertEquals(main.getString(R.string.feedbackTip1), ((TextView) dialog.findViewById(R.id.tv_feedbackTip)).getText().toString());
		// While the engine's submitting flag is set, a click only toasts submiting. The flag is
		// cleared before the next step.
		ReflectionHelpers.setField(engine, "submitting", true);
		submit.performClick();
		assertEquals(main.getString(R.string.submiting), TestApp.toast());
		ReflectionHelpers.setField(engine, "submitting", false);
		// Offline, the click opens a second dialog, the no-network one, instead of sending. That
		// dialog is dismissed and the network restored.
		TestApp.network(false);
		submit.performClick();
		assertNotSame(dialog, ShadowDialog.getLatestDialog()); // the no-network dialog
		ShadowDialog.getLatestDialog().dismiss();
		TestApp.network(true);
		// The server keeps feedback from earlier tests, so the count is taken first. The new entry
		// then sits at index before.
		int before = TestApp.server.feedback().size();

		submit.performClick();
		TestApp.await(() -> !dialog.isShowing());
		assertEquals(before + 1, TestApp.server.feedback().size());
		String[] received = TestApp.server.feedback().get(before);
		// Entry field 1 holds the category label picked, and field 2 holds the typed text.
		assertEquals("意见建议", received[1]);
		assertEquals("拨号太慢", received[2]);
		assertEquals("反馈已收到，谢谢", TestApp.toast());
	}

	@Test
	public void callAndRechargeHistoryPages() {
		MainFramentActivity main = TestApp.mainScreen();
		// Empties the started-activity queue so that nextStarted returns the intent this click
		// starts.
		TestApp.clearStarted();
		main.findViewById(R.id.tv_more_calllist).performClick();
		Intent intent = TestApp.nextStarted();
		// The page URL is built from the server's port and the account's U number.
		String url = "http://127.0.0.1:" + TestApp.server.getPort() + "/history/call?unumber=" + UNUMBER;
		assertEquals(url, intent.getDataString());
		UWebActivity web = Robolectric.buildActivity(UWebActivity.class, intent).setup().get();
		WebView view = (WebView) web.findViewById(R.id.webView1);
		assertEquals(url, Shadows.shadowOf(view).getLastLoadedUrl());
		web.findViewById(R.id.ibBack).performClick(); // no history yet: nothing
		// Once the shadow reports that the view can go back, ibBack makes exactly one goBack call.
		Shadows.shadowOf(view).setCanGoBack(true);
		web.findViewById(R.id.ibBack).performClick();
		assertEquals(1, Shadows.shadowOf(view).getGoBackInvocations());
		// Refresh shows the refurbishg progress view. Progress reaching 100 hides it again.
		web.findViewById(R.id.ibRefurbish).performClick();
		assertEquals(View.VISIBLE, web.findViewById(R.id.refurbishg).getVisibility());
		Shadows.shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
		assertEquals(View.GONE, web.findViewById(R.id.refurbishg).getVisibility());
		web.findViewById(R.id.ibReturn).performClick();
		assertTrue(web.isFinishing());

		main.findViewById(R.id.tv_more_chargelist).performClick();
		assertTrue(TestApp.nextStarted().getDataString().endsWith("/history/recharge?unumber=" + UNUMBER));
		engine.getAppInfo().setLogout(true); // checkLogin refuses: a prompt, no page
		main.findViewById(R.id.tv_more_chargelist).performClick();
		assertEquals(main.getString(R.string.nologin), TestApp.toast());
		// The started queue is empty, so the refused click started no page.
		assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void logoutFromRightMenu() {
		MainFramentActivity main = TestApp.mainScreen();
		TestApp.clearStarted();
		main.findViewById(R.id.tv_more_logout_exit).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The neutral button logs out; the other button leads to System.exit.
		dialog.findViewById(R.id.btnNeutral).performClick(); // log out (exit ends the process: System.exit)
		TestApp.await(() -> main.isFinishing()); // FinishReceiver took the logout broadcast
		assertFalse(dialog.isShowing());
		assertTrue(engine.getAppInfo().isLogout());
		// Logging out sets the logout flag and clears the stored password to empty.
		assertEquals("", engine.getAppInfo().getPassword());
		Intent precursor = TestApp.nextStarted();
		assertEquals(PrecursorActivity.class.getName(), precursor.getComponent().getClassName());
		// Precursor is opened with whichView 3.
		assertEquals(3, precursor.getIntExtra("whichView", 0));
	}

	@Test
	public void engineLogoutRequestHandledOnCreate() {
		// The server's password no longer matches the stored one. The silent login at the start is
		// refused, and the engine records a logout request.
		TestApp.server.account(PHONE).password = "changed elsewhere";
		Robolectric.buildActivity(LogoActivity.class).setup();
		TestApp.await(() -> engine.hasLogoutRequest()); // the start's silent login was refused
		Intent intent = TestApp.nextStarted();
		// The main screen is built from the intent LogoActivity started. On create it clears the
		// request, logs out, finishes and opens PrecursorActivity with whichView 3.
		MainFramentActivity main = Robolectric.buildActivity(MainFramentActivity.class, intent).setup().get();
		TestApp.await(() -> main.isFinishing());
		assertFalse(engine.hasLogoutRequest());
		assertTrue(engine.getAppInfo().isLogout());
		Intent precursor = TestApp.nextStarted();
		assertEquals(PrecursorActivity.class.getName(), precursor.getComponent().getClassName());
		assertEquals(3, precursor.getIntExtra("whichView", 0));
	}

	@Test
	public void networkBannersAndSettings() {
		MainFramentActivity main = TestApp.mainScreen();
		TestApp.clearStarted();
		DialActivity dial = (DialActivity) TestApp.page(main, "dial");
		Activity contact = TestApp.page(main, "contact"), recharge = TestApp.page(main, "recharge");
		// A connectivity broadcast with EXTRA_NO_CONNECTIVITY true makes every page show its
		// network banner. await with a true condition just lets pending work run first.
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		TestApp.await(() -> true);
		assertEquals(View.VISIBLE, dial.findViewById(R.id.tv_dialnetworkset).getVisibility());
		assertEquals(View.VISIBLE, dial.findViewById(R.id.tv_lognetworkset).getVisibility());
		assertEquals(View.VISIBLE, contact.findViewById(R.id.tv_networkset).getVisibility());
		assertEquals(View.VISIBLE, recharge.findViewById(R.id.tv_networkset).getVisibility());

		// The dial banner opens NetworkDisconnectActivity. Its set_network button starts the
		// wireless settings and finishes that screen.
		dial.findViewById(R.id.tv_dialnetworkset).performClick();
		Intent intent = TestApp.nextStarted();
		assertEquals(NetworkDisconnectActivity.class.getName(), intent.getComponent().getClassName());
		NetworkDisconnectActivity screen = Robolectric.buildActivity(NetworkDisconnectActivity.class, intent).setup().get();
		screen.findViewById(R.id.set_network).performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, TestApp.nextStarted().getAction());
		assertTrue(screen.isFinishing());

		// A connectivity broadcast without the extra counts as connected, so the banners go back
		// to GONE.
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		TestApp.await(() -> true);
		assertEquals(View.GONE, dial.findViewById(R.id.tv_dialnetworkset).getVisibility());
		assertEquals(View.GONE, recharge.findViewById(R.id.tv_networkset).getVisibility());

		// offline, the shared no-network dialog leads to the same settings
		TestApp.network(false);
		main.findViewById(R.id.tv_more_calllist).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog's OK button starts the wireless settings and dismisses the dialog.
		dialog.findViewById(R.id.btnOk).performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, TestApp.nextStarted().getAction());
		assertFalse(dialog.isShowing());
	}
}
