/*
 * Drives the recharge flows end to end. Each test logs the account in with a chosen balance, then
 * opens RechargeChildActvity for one card type, either by its entry on the main screen's recharge
 * page or built directly with a cardtype extra. The helpers walk the child's three pages in order:
 * pick an amount and enter the card, submit to the confirm page, then confirm and wait for the
 * result page. The tests then check the result text against the balance held at TestApp.server.
 * AlipayPayer's static paid flag is reset after each test, and the account screen and the recharge
 * page's tips flipper are covered too.
 */
package hk.caldatia.ucall;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hk.caldatia.ucall.actmore.TipListActivity;
import hk.caldatia.ucall.actmore.UserInfoActivity;
import hk.caldatia.ucall.actpre.PrecursorActivity;
import hk.caldatia.ucall.actrecharge.RechargeChildActvity;
import hk.garlevel.ucall.pay.AlipayPayer;

/**
 * Card and Alipay recharge, the account screen and the recharge page's tips flipper (its
 * instruction list, AboutRechargeActivity, is among the info pages of InfoJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeJobsTest {

	/**
	 * The test account's phone number. Its U number, 100010, is given at login.
	 */
	static final String PHONE = "13800000010";

	@After
	public void tearDown() {
		// AlipayPayer's paid flag is static and shared by every test, so it goes back to unpaid
		// after each one.
		AlipayPayer.setPaid(false);
	}

	/** Logged in, the app started from its launcher, the main screen on the recharge tab. */
	private MainFramentActivity startMain(int balanceCents) {
		login(balanceCents);
		MainFramentActivity main = TestApp.mainScreen();
		// Clears started activities so that later checks see only what this test starts.
		TestApp.clearStarted();
		main.findViewById(R.id.tab_recharge).performClick();
		TestApp.await(() -> true);
		return main;
	}

	/** Logs the test account in with this balance (the stand-in keeps accounts between tests). */
	private static standin.UCallServer.Account login(int balanceCents) {
		TestApp.loggedIn(PHONE, "100010", "secret", balanceCents);
		// The server keeps accounts between tests, so the balance and the fields other tests
		// change are set again directly on the account.
		standin.UCallServer.Account acc = TestApp.server.account(PHONE);
		acc.balance = balanceCents;
		acc.notActive = acc.points = acc.level = acc.vip = 0;
		return acc;
	}

	/** Like TestApp.await, but lets the clock run so that delayed messages come due. */
	private static void awaitTimed(BooleanSupplier condition) {
		// Each round advances the main looper's clock by 250 ms, then sleeps 20 ms of real time so
		// that other threads can answer. The wait fails after 10 s of real time.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			assertTrue("condition not met in 10 s", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Picks the amount at the position from the money dialog (ShowMoneyListener → MoneyItemListener). */
	private static void pickAmount(RechargeChildActvity child, int position) {
		// btnRechargeMoney opens the amount dialog. populateItems lays out the list so that
		// getChildAt(position) returns a row to click.
		child.findViewById(R.id.btnRechargeMoney).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.lvContent);
		Shadows.shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(position), position, position);
	}

	private static void enterCard(RechargeChildActvity child, String num, String pwd) {
		((EditText) child.findViewById(R.id.etCardNum)).setText(num);
		((EditText) child.findViewById(R.id.etCardPwd)).setText(pwd);
	}

	/** From the input page: submit, confirm, and wait for the result page. */
	private static String submitAndConfirm(RechargeChildActvity child) {
		// btnRecharge checks the input and shows the confirm page, whose text is captured before
		// btnSure sends the recharge. linsuc exists only on the result page.
		child.findViewById(R.id.btnRecharge).performClick();
		String confirm = TestApp.screenText(child);
		child.findViewById(R.id.btnSure).performClick();
		awaitTimed(() -> child.findViewById(R.id.linsuc) != null);
		return confirm;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void cardRechargeRaisesTheBalanceShownOnUserInfo() {
		MainFramentActivity main = startMain(5000);
		TestApp.page(main, "recharge").findViewById(R.id.linear_ucall).performClick();
		RechargeChildActvity child = TestApp.open(RechargeChildActvity.class);
		// Position 4 in the amount list is 100元.
		pickAmount(child, 4);
		assertEquals("100元", text(child, R.id.btnRechargeMoney));
		enterCard(child, "12345678901234567", "1234567890123456");
		TestApp.server.markCardPaid("12345678901234567");
		String confirm = submitAndConfirm(child);
		// The confirm page shows the card number grouped in fours.
		assertTrue(confirm, confirm.contains(PHONE) && confirm.contains("100元") && confirm.contains("1234 5678"));
		String result = TestApp.screenText(child);
		assertTrue(result, result.contains("本次充值成功"));
		// The starting 5000 cents plus 100元 (10000 cents) gives 15000.
		assertEquals(15000, TestApp.server.balance("100010"));

		child.findViewById(R.id.gotoUserinfo).performClick();
		UserInfoActivity info = TestApp.open(UserInfoActivity.class);
		// The account screen shows 15000 cents as 150.0元.
		TestApp.await(() -> text(info, R.id.tv_cbmoney).equals("150.0元"));
		assertTrue(child.isFinishing());
	}

	@Test
	public void unmarkedOperatorCardIsRefused() {
		MainFramentActivity main = startMain(5000);
		TestApp.page(main, "recharge").findViewById(R.id.linear_mobile).performClick();
		RechargeChildActvity child = TestApp.open(RechargeChildActvity.class);
		// The card is never marked paid, so the server refuses it. The balance stays at 5000, and
		// the history button stays hidden.
		enterCard(child, "11111111111111111", "222222222222222222");
		submitAndConfirm(child);
		String result = TestApp.screenText(child);
		assertTrue(result, result.contains("充值失败") && result.contains("充值卡未支付或无效"));
		assertEquals(5000, TestApp.server.balance("100010"));
		assertEquals(View.GONE, child.findViewById(R.id.query_charge_record).getVisibility());
	}

	@Test
	public void operatorCardMarkedPaidIsSubmittedWithHistoryButton() {
		MainFramentActivity main = startMain(5000);
		TestApp.page(main, "recharge").findViewById(R.id.linear_unicom).performClick();
		RechargeChildActvity child = TestApp.open(RechargeChildActvity.class);
		pickAmount(child, 0);
		enterCard(child, "333333333333333", "4444444444444444444");
		TestApp.server.markCardPaid("333333333333333");
		submitAndConfirm(child);
		String result = TestApp.screenText(child);
		assertTrue(result, result.contains("充值数据已提交"));
		// Amount 0 added 2000 cents: 5000 becomes 7000.
		assertEquals(7000, TestApp.server.balance("100010"));
		child.findViewById(R.id.query_charge_record).performClick();
		TestApp.open(hk.caldatia.ucall.actmore.UWebActivity.class);
		assertTrue(child.isFinishing());
	}

	@Test
	public void alipayUnpaidAndPaid() {
		MainFramentActivity main = startMain(5000);
		// Not paid at the server: its refusal shows.
		TestApp.page(main, "recharge").findViewById(R.id.linear_alipay).performClick();
		RechargeChildActvity child = TestApp.open(RechargeChildActvity.class);
		// The Alipay page hides the card number field; only the amount matters.
		assertEquals(View.GONE, child.findViewById(R.id.etCardNum).getVisibility());
		submitAndConfirm(child);
		assertTrue(TestApp.screenText(child).contains("支付宝支付未完成"));

		// The order made for the amount picked, but the payment app answers unpaid: "充值未完成".
		TestApp.server.markAlipayPaid();
		TestApp.page(main, "recharge").findViewById(R.id.linear_alipay).performClick();
		RechargeChildActvity child2 = TestApp.open(RechargeChildActvity.class);
		pickAmount(child2, 5);
		submitAndConfirm(child2);
		assertTrue(TestApp.screenText(child2).contains("充值未完成"));
		java.util.List<String[]> charges = TestApp.server.charges();
		// The last charge record's field 3 is 20000, the amount at position 5.
		assertEquals("20000", charges.get(charges.size() - 1)[3]);
		// The payment app replaced (AlipayReceiver → PayHandler): the payment is tried again, now paid.
		AlipayPayer.setPaid(true);
		// A package-replaced broadcast for the payment app's package makes the payment be tried
		// again, now answered as paid.
		child2.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, android.net.Uri.parse("package:com.alipay.android.app")));
		awaitTimed(() -> TestApp.screenText(child2).contains("充值数据已提交"));
	}

	@Test
	public void userInfoShowsRefreshesAndLogsOut() {
		MainFramentActivity main = startMain(1250);
		UCallEngine engine = UCallApplication.getEngine();
		standin.UCallServer.Account acc = TestApp.server.account(PHONE);
		// Values set after login. They must show as 3.0元 for notActive 300, 42分 for points, 3级 for
		// level and 2级 for vip.
		acc.notActive = 300;
		acc.points = 42;
		acc.level = 3;
		acc.vip = 2;
		TestApp.page(main, "dial").findViewById(R.id.tv_dialkey_cbmoney).performClick(); // the dial header
		// The dial header opens the account screen with the refresh extra set to true.
		assertTrue(TestApp.open(UserInfoActivity.class).getIntent().getBooleanExtra("refresh", false));
		main.findViewById(R.id.tv_more_userinfo).performClick(); // the right menu
		UserInfoActivity info = TestApp.open(UserInfoActivity.class);
		TestApp.await(() -> text(info, R.id.tv_cbmoney).equals("12.5元"));
		String shown = TestApp.screenText(info);
		assertTrue(shown, shown.contains("手机：" + PHONE) && shown.contains("U 号：100010") && shown.contains("3.0元")
				&& shown.contains("42分") && shown.contains("3级") && shown.contains("2级"));
		assertNotNull(((TextView) info.findViewById(R.id.tv_viplevel)).getCompoundDrawables()[0]);
		assertNotEquals("无", text(info, R.id.tv_updatetime));
		assertFalse(text(info, R.id.tv_firstregdate).isEmpty());

		// The balance is changed at the server. btn_loadacc reloads it, and 9900 cents shows as
		// 99.0元.
		acc.balance = 9900;
		info.findViewById(R.id.btn_loadacc).performClick();
		TestApp.await(() -> text(info, R.id.tv_cbmoney).equals("99.0元"));

		info.findViewById(R.id.btn_logout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		// A confirmed logout opens PrecursorActivity, finishes the account screen, and leaves
		// checkLogin(false) returning false.
		Intent pre = Shadows.shadowOf(info).getNextStartedActivity();
		assertEquals(PrecursorActivity.class.getName(), pre.getComponent().getClassName());
		assertTrue(info.isFinishing());
		assertFalse(engine.checkLogin(false));
	}

	@Test
	public void rechargePageTipsFlipper() {
		MainFramentActivity main = startMain(5000);
		android.widget.ViewAnimator flipper = (android.widget.ViewAnimator) TestApp.page(main, "recharge").findViewById(R.id.gameFlipper);
		// Off the page the tips stand still (stopFlipping); back on it they flip at once and every 5 s.
		main.findViewById(R.id.tab_dial).performClick();
		// Two 6-second waits while on the dial tab: the shown child must not change between them.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		int first = flipper.getDisplayedChild();
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(first, flipper.getDisplayedChild());
		main.findViewById(R.id.tab_recharge).performClick();
		TestApp.await(() -> true);
		// Returning to the tab flips at once. 5.1 s later the next flip shows the first child
		// again.
		assertNotEquals(first, flipper.getDisplayedChild());
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
		assertEquals(first, flipper.getDisplayedChild());
		// Clicking the flipper opens TipListActivity.
		flipper.performClick();
		TestApp.open(TipListActivity.class);
	}

	@Test
	public void mainScreenStoppedAndDestroyedAtOnceStopsTheTips() {
		login(5000);
		// Built straight from the splash intent, so the test holds the controller and can drive
		// its lifecycle.
		ActivityController<MainFramentActivity> main = Robolectric.buildActivity(MainFramentActivity.class, TestApp.splash()).setup();
		main.get().findViewById(R.id.tab_recharge).performClick();
		TestApp.await(() -> true);
		android.widget.ViewAnimator flipper = (android.widget.ViewAnimator) TestApp.page(main.get(), "recharge").findViewById(R.id.gameFlipper);
		int shown = flipper.getDisplayedChild();
		Activity dial = TestApp.page(main.get(), "dial");
		main.pause().stop().destroy(); // as for a finishing screen: its 104 comes after the destroy
		assertTrue(dial.isDestroyed()); // the pages go with the screen
		// Six seconds after the destroy, longer than one flip period, the flipper still shows the
		// same child.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(shown, flipper.getDisplayedChild());
	}

	@Test
	public void inputChecksPerCardTypeNetworkAndLogin() {
		// Not logged in: the toast, nothing sent, and the confirm page stays.
		TestApp.start();
		int charges = TestApp.server.charges().size();
		RechargeChildActvity out = build(4);
		enterCard(out, "1", "12345678");
		out.findViewById(R.id.btnRecharge).performClick();
		out.findViewById(R.id.btnSure).performClick();
		assertEquals("您尚未登录", TestApp.toast());
		// The confirm page is still there after the refused confirm.
		assertNotNull(out.findViewById(R.id.btnSure));

		login(5000);
		// {type, shortest number, shortest password}: the operators' cards (1-3) 15 each, 4 a password of 8, 5 nothing.
		int[][] rules = { { 1, 15, 15 }, { 4, 0, 8 }, { 5, 0, 0 } };
		for (int[] rule : rules) {
			RechargeChildActvity child = build(rule[0]);
			// For each rule, a number one digit short and then a password one digit short must
			// each be refused, and a length of 0 skips that check. For type 1, a 14-digit number
			// with a 15-digit password is refused, and 15 with 15 reaches the confirm page.
			if (rule[1] > 0) {
				enterCard(child, "1".repeat(rule[1] - 1), "1".repeat(rule[2]));
				assertRefused(child, rule[0]);
			}
			if (rule[2] > 0) {
				enterCard(child, "1".repeat(rule[1]), "1".repeat(rule[2] - 1));
				assertRefused(child, rule[0]);
			}
			enterCard(child, "1".repeat(rule[1]), "1".repeat(rule[2]));
			child.findViewById(R.id.btnRecharge).performClick();
			assertNotNull("type " + rule[0] + " confirms", child.findViewById(R.id.btnSure));
		}

		// No network: the dialog, and nothing sent.
		RechargeChildActvity child = build(1);
		enterCard(child, "1".repeat(15), "1".repeat(15));
		child.findViewById(R.id.btnRecharge).performClick();
		// The network is cut only after the confirm page shows, so the offline check happens at
		// btnSure.
		TestApp.network(false);
		child.findViewById(R.id.btnSure).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof hk.garlevel.ucall.view.CustomDialog && ShadowDialog.getLatestDialog().isShowing());
		assertNotNull(child.findViewById(R.id.btnSure));
		TestApp.await(() -> true);
		// The count still matches the baseline: neither the logged-out attempt nor the offline one
		// sent a charge.
		assertEquals(charges, TestApp.server.charges().size());
	}

	private static RechargeChildActvity build(int type) {
		// Built on its own with only the cardtype extra, without the main screen.
		return Robolectric.buildActivity(RechargeChildActvity.class,
				new Intent().putExtra("cardtype", type)).setup().get();
	}

	private static void assertRefused(RechargeChildActvity child, int type) {
		// Clears earlier toasts so that the one read next comes from this click.
		ShadowToast.reset();
		child.findViewById(R.id.btnRecharge).performClick();
		assertEquals("type " + type, "卡号或密码位数不足", TestApp.toast());
		assertNull(child.findViewById(R.id.btnSure));
	}
}
