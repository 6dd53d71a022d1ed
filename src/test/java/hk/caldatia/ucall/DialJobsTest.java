/*
 * Drives the dial page, the calling screen and the call log under Robolectric, against TestApp's
 * fake server and fake call-log and contacts providers. setUp installs both providers and a hook
 * that records every MediaPlayer created, so a test can read which raw sounds were played and in
 * what order. Tests open the dial page through the main screen, type by clicking keypad views, and
 * build a CallingActivity from each intent the page starts. Much of the work finishes on other
 * threads or after delays, so tests either poll with TestApp.await or step the main looper's
 * clock.
 */
package hk.caldatia.ucall;

import static org.junit.Assert.*;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToneGenerator;

import com.phonearea.lookup.PhoneAreaLookup;

import hk.caldatia.ucall.actmore.SystemSetActivity;
import hk.caldatia.ucall.actother.CallingActivity;
import hk.caldatia.ucall.actpre.PrecursorActivity;
import hk.caldatia.ucall.dial.AddAnstelActivity;
import hk.caldatia.ucall.dial.DefaultAreaActivity;
import hk.garlevel.ucall.data.CallLogManager;
import hk.garlevel.ucall.data.CallLogRecord;
import hk.garlevel.ucall.data.SettingsStore;
import hk.garlevel.ucall.download.PhoneNumberValidator;

/** Dial by call-back, the calling screen, the call log and the dial page's header. */
@RunWith(RobolectricTestRunner.class)
public class DialJobsTest {

	private Application app;
	private final List<ShadowMediaPlayer> sounds = new ArrayList<>();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(TestApp.CallLogProvider.class, CallLog.AUTHORITY);
		// A phone without contacts: an empty phone book.
		Robolectric.setupContentProvider(TestApp.ContactsProvider.class, android.provider.ContactsContract.AUTHORITY);
		// Gives every media source default info, so players for the raw sounds can be prepared.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// Collects each new player's shadow in creation order.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
	}

	// ---- helpers ----

	/** The dial page as the app builds it: the first tab of the main screen's CenterFragment. */
	private DialActivity openDial() {
		DialActivity dial = (DialActivity) TestApp.page(TestApp.mainScreen(), "dial");
		// Waits for the first call-log load, then clears the intents started while opening, so
		// later reads see only the test's own.
		TestApp.await(() -> dial.filteredLogs != null);
		TestApp.clearStarted();
		return dial;
	}

	private List<Integer> soundIds() {
		// The raw resource id of each player, in creation order.
		return sounds.stream().map(ShadowMediaPlayer::getSourceResId).collect(java.util.stream.Collectors.toList());
	}

	private static void type(DialActivity dial, String digits) {
		for (char c : digits.toCharArray()) {
			// '0' and '*' have their own view ids; any other character is looked up by the name
			// tv_key_ followed by that character.
			int id = c == '0' ? R.id.lin_key_0 : c == '*' ? R.id.tv_key_xing
					: dial.getResources().getIdentifier("tv_key_" + c, "id", dial.getPackageName());
			dial.findViewById(id).performClick();
		}
	}

	private static void later(long ms) {
		// Values that are not a multiple of 500 are rounded up: later(700) advances 1000 ms in two
		// steps.
		for (long t = 0; t < ms; t += 500) { // step by step: idleFor runs what falls due in one step
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
	}

	private static CallingActivity calling(Intent intent) {
		// setup() takes the activity through create, start and resume before it is returned.
		return Robolectric.buildActivity(CallingActivity.class, intent).setup().get();
	}

	private static String status(CallingActivity c) {
		return ((TextView) c.findViewById(R.id.tvCallStatus)).getText().toString();
	}

	private void addSystemCall(String number, String name, long date, int type) {
		ContentValues v = new ContentValues();
		v.put(CallLog.Calls.NUMBER, number);
		v.put(CallLog.Calls.CACHED_NAME, name);
		v.put(CallLog.Calls.DATE, date);
		v.put(CallLog.Calls.DURATION, "30");
		v.put(CallLog.Calls.TYPE, type);
		app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
	}

	private static Dialog clickDialogButton(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(id).performClick();
		return d;
	}

	@Test
	public void keypadFillsNumberWithToneAndVibrationAndCallBackConnects() {
		TestApp.loggedIn("13800000001", "100001", "secret", 5000);
		DialActivity dial = openDial();
		type(dial, "1"); // by default: vibration, no key tone
		long[] buzz = Shadows.shadowOf(dial.vibrator).getPattern();
		assertArrayEquals(new long[] { 0, 40 }, buzz);
		assertTrue(sounds.isEmpty());
		// The system settings screen turns the key tone on and vibration off; code 3 reaches the dial page.
		SystemSetActivity set = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
		set.findViewById(R.id.cbKeyVoice).performClick();
		set.findViewById(R.id.cbKeyVibrator).performClick();
		// The condition always holds, so this await serves only as a pause while the settings
		// change reaches the dial page.
		TestApp.await(() -> true);
		type(dial, "39*");
		assertEquals("139*", dial.telNumEdit.getText().toString());
		// '*' creates no player; only the digits 3 and 9 play voices.
		assertEquals(List.of(R.raw.three, R.raw.nine), soundIds());
		assertFalse(ShadowToneGenerator.getPlayedTones().isEmpty());
		// The same pattern object is still there, so no new vibration was requested once vibration
		// was turned off.
		assertSame(buzz, Shadows.shadowOf(dial.vibrator).getPattern());
		// One click on delete removes the last character; a long click clears the field.
		dial.deleteKeyButton.performClick();
		assertEquals("139", dial.telNumEdit.getText().toString());
		dial.deleteKeyButton.performLongClick();
		assertEquals("", dial.telNumEdit.getText().toString());

		type(dial, "13912345678");
		dial.findViewById(R.id.ib_call).performClick();
		Intent intent = TestApp.nextStarted();
		assertEquals("hk.garlevel.ucall.UCallDial", intent.getAction());
		assertEquals("13912345678", intent.getStringExtra("mobileNum"));

		CallingActivity c = calling(intent);
		TestApp.await(() -> c.findViewById(R.id.tvCallResult).getVisibility() == View.VISIBLE);
		List<String[]> calls = TestApp.server.callbacks();
		// Each recorded call-back holds the account id at index 0 and the called number at index
		// 1.
		String[] call = calls.get(calls.size() - 1);
		// The calling screen plays its dialing voice after the keypad sounds.
		assertEquals(R.raw.dialingspeak, (int) soundIds().get(soundIds().size() - 1));
		assertEquals("100001", call[0]);
		assertEquals("13912345678", call[1]);
		// Starting the call cleared the dial page's number.
		assertEquals("", dial.telNumEdit.getText().toString());
		later(1000);
		// After one second the status ends with a countdown of 18, which falls by one each second:
		// 9 after ten seconds, then hidden at nineteen, when retry becomes enabled.
		assertEquals("正在接通，请注意接听来电18", status(c));
		later(9000);
		assertEquals("9", ((TextView) c.findViewById(R.id.tvCountdown)).getText().toString());
		assertEquals(View.VISIBLE, c.findViewById(R.id.tvCountdown).getVisibility());
		later(9000);
		assertEquals(View.GONE, c.findViewById(R.id.tvCountdown).getVisibility());
		assertTrue(c.findViewById(R.id.btnCallRetry).isEnabled());
		// The finished call is logged once and shows first on the dial page.
		TestApp.await(() -> dial.callLogs.size() == 1);
		assertEquals("13912345678", ((CallLogRecord) dial.filteredLogs.get(0)).getTelNum());
	}

	@Test
	public void refusedCallBackShowsServerDescInRedAndLocalNumberTakesAreaCode() {
		// With 0 as the last login value, the server refuses the call-back with its own text.
		UCallEngine engine = TestApp.loggedIn("13800000002", "100002", "secret", 0);
		engine.getSettings().setCurCityCode("深圳-0755");
		DialActivity dial = openDial();
		int before = TestApp.server.callbacks().size();
		type(dial, "88776655");
		dial.findViewById(R.id.ib_call).performClick();
		Intent intent = TestApp.nextStarted();
		// The eight-digit local number was given the 0755 area code before the intent was sent.
		assertEquals("075588776655", intent.getStringExtra("mobileNum"));

		CallingActivity c = calling(intent);
		TestApp.await(() -> status(c).equals("余额不足，请充值"));
		// The server's text is shown in red and the result line stays hidden.
		assertEquals(Color.RED, ((TextView) c.findViewById(R.id.tvCallStatus)).getCurrentTextColor());
		assertEquals(View.GONE, c.findViewById(R.id.tvCallResult).getVisibility());
		// A refused request adds no call-back record.
		assertEquals(before, TestApp.server.callbacks().size());
	}

	@Test
	public void callLogLoadsFiltersExpandsAndDeletesRows() throws Exception {
		// A one-line prefix table maps numbers beginning 1391234 to an area name.
		File table = File.createTempFile("telloc", ".txt");
		try (FileWriter w = new FileWriter(table)) {
			w.write("1391234,广东深圳\n");
		}
		UCallEngine engine = TestApp.loggedIn("13800000003", "100003", "secret", 5000);
		PhoneAreaLookup.init(app, table.getPath()); // the lookup's prefix table on the phone
		table.deleteOnExit();
		long now = System.currentTimeMillis();
		addSystemCall("13912345678", "", now - 3000, CallLog.Calls.OUTGOING_TYPE);
		addSystemCall("13698765432", "张三", now - 2000, CallLog.Calls.MISSED_TYPE);
		// Adds an app-side record alongside the two system calls.
		engine.getContactManager().createRecord("02088886666", "");
		DialActivity dial = openDial();

		// The three sources are merged newest first: the app record, then the missed call, then
		// the outgoing call made 3 s ago.
		assertEquals(3, dial.filteredLogs.size());
		assertEquals("02088886666", ((CallLogRecord) dial.filteredLogs.get(0)).getTelNum());
		View row = dial.callLogAdapter.getView(2, null, dial.callLogList);
		// The area comes from the prefix table; a call with no cached name shows the unknown
		// label.
		assertEquals("广东深圳", ((TextView) row.findViewById(R.id.txt_area)).getText().toString());
		assertEquals("未知", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());

		// The switch leaves one row, the missed call; a second click restores the full list.
		dial.switchCallLogButton.performClick();
		assertEquals(1, dial.callLogAdapter.getCount());
		assertEquals("张三", ((TextView) dial.callLogAdapter.getView(0, null, dial.callLogList)
				.findViewById(R.id.txt_name)).getText().toString());
		dial.switchCallLogButton.performClick();

		type(dial, "1369");
		// The filter runs after a delay, then shows the bar with the match count and number, and
		// narrows the list.
		later(500);
		assertEquals(View.VISIBLE, dial.filterCallLogLayout.getVisibility());
		assertEquals("1", dial.filterCountText.getText().toString());
		assertEquals("13698765432", dial.filterTelNumText.getText().toString());
		assertEquals(1, dial.callLogAdapter.getCount());
		// Clicking the filtered number copies it into the number field.
		dial.findViewById(R.id.linear_filtertelnum).performClick();
		assertEquals("13698765432", dial.telNumEdit.getText().toString());
		dial.deleteKeyButton.performLongClick();
		later(500);
		// Clearing the field brings back all three rows after the delay.
		assertEquals(3, dial.callLogAdapter.getCount());

		row = dial.callLogAdapter.getView(2, null, dial.callLogList);
		row.findViewById(R.id.relative).performClick();
		// The row is fetched again from the adapter after the click, and the new view shows the
		// expanded actions.
		row = dial.callLogAdapter.getView(2, null, dial.callLogList);
		assertEquals(View.VISIBLE, row.findViewById(R.id.linear_other).getVisibility());
		row.findViewById(R.id.ib_item_call).performClick();
		assertEquals("13912345678", TestApp.nextStarted().getStringExtra("mobileNum"));
		row.findViewById(R.id.ib_item_sms).performClick();
		// SMS opens an smsto: URI and add-contact puts the number in the insert intent's phone
		// extra.
		assertEquals("smsto:13912345678", TestApp.nextStarted().getDataString());
		row.findViewById(R.id.ib_item_addcontact).performClick();
		assertEquals("13912345678", TestApp.nextStarted().getStringExtra(android.provider.ContactsContract.Intents.Insert.PHONE));

		row.findViewById(R.id.ib_item_delete).performClick();
		// The confirmation names the number before anything is deleted.
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg)).getText().toString()
				.contains("(13912345678)确定删除吗"));
		clickDialogButton(R.id.btnOk);
		TestApp.await(() -> dial.callLogAdapter.getCount() == 2);
		Cursor rest = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null);
		// Only one system call is left in the provider, so deleting the row also removed its
		// system entry.
		assertEquals(1, rest.getCount());
		rest.close();

		dial.moreCallLogButton.performClick();
		dial.callLogMorePopup.getContentView().findViewById(R.id.tv_clearcalllog).performClick();
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg)).getText().toString()
				.contains("会清除包括手机在内的所有通话记录"));
		clickDialogButton(R.id.btnOk);
		assertEquals(0, dial.callLogAdapter.getCount());
		// The clear-all confirmation also empties the app's own records.
		assertEquals(0, CallLogManager.queryRecords(-1).size());
		dial.moreCallLogButton.performClick();
		dial.callLogMorePopup.getContentView().findViewById(R.id.tv_clearcalllog).performClick();
		// With nothing left, clear-all shows a toast instead of the dialog.
		assertEquals("暂无通话记录", TestApp.toast());
	}

	@Test
	public void headerShowsBalanceCallerAreaAndTogglesModeAndNumber() {
		// The last login value is the balance in hundredths: 9999 shows as 99.99, and 12345 later
		// as 123.45.
		UCallEngine engine = TestApp.loggedIn("13800000004", "100004", "secret", 9999);
		SettingsStore settings = engine.getSettings();
		settings.setCurCityCode("深圳-0755");
		DialActivity dial = openDial();
		assertEquals("双号切换\n13800000004", dial.anstelText.getText().toString());
		assertEquals("绑定区号\n0755", dial.areaText.getText().toString());

		engine.loadAccountInfo();
		TestApp.await(() -> dial.cbMoneyText.getText().toString().equals("话费余额\n￥99.99元"));
		Spanned money = (Spanned) dial.cbMoneyText.getText();
		ForegroundColorSpan span = money.getSpans(0, money.length(), ForegroundColorSpan.class)[0];
		// 99.99 is drawn in negativeColor and 123.45 in positiveColor.
		assertEquals(dial.negativeColor, span.getForegroundColor());
		assertEquals("99.99", money.subSequence(money.getSpanStart(span), money.getSpanEnd(span)).toString());
		TestApp.server.account("13800000004").balance = 12345;
		engine.loadAccountInfo();
		TestApp.await(() -> dial.cbMoneyText.getText().toString().equals("话费余额\n￥123.45元"));
		money = (Spanned) dial.cbMoneyText.getText();
		assertEquals(dial.positiveColor, money.getSpans(0, money.length(), ForegroundColorSpan.class)[0].getForegroundColor());

		// Each click flips the call mode, with a toast giving the rate and a new label.
		dial.hideShowText.performClick();
		assertEquals("当前已切为劲省模式，名义资费0.10元/分", TestApp.toast());
		assertEquals("通话模式\n隐号", dial.hideShowText.getText().toString());
		dial.hideShowText.performClick();
		assertEquals("当前已切为显号模式，名义资费0.15元/分", TestApp.toast());
		assertEquals("显号模式\n显号", dial.hideShowText.getText().toString());

		dial.anstelText.performClick();
		// With no attached number yet, the switch opens the screen that adds one.
		assertEquals(AddAnstelActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
		settings.setAttachTelnum("13900000009");
		settings.setAttachCityCode("广州-020");
		settings.setMajorCityCode("深圳-0755");
		// Once an attached number and city codes are set, the switch swaps both the answer number
		// and the area shown, 0755 becoming 020.
		dial.anstelText.performClick();
		assertEquals("13900000009", settings.getCurAnswerTelnum());
		assertEquals("双号切换\n13900000009", dial.anstelText.getText().toString());
		assertEquals("绑定区号\n020", dial.areaText.getText().toString());
		dial.areaText.performClick();
		Intent area = TestApp.nextStarted();
		assertEquals(DefaultAreaActivity.class.getName(), area.getComponent().getClassName());
		// The area screen is opened with setmajor false while the attached number is in use.
		assertFalse(area.getBooleanExtra("setmajor", true));
		// Switching back restores the main number and the 0755 area.
		dial.anstelText.performClick();
		assertEquals("13800000004", settings.getCurAnswerTelnum());
		assertEquals("绑定区号\n0755", dial.areaText.getText().toString());
	}

	@Test
	public void validatorClassesAndTheirMessages() {
		UCallEngine engine = TestApp.loggedIn("13800000005", "100005", "secret", 5000);
		// Each pair is a number and its expected class. 0 accepts the number, and -1 marks the
		// account's own number, 13800000005 from the login above.
		String[][] cases = { { "13912345678", "0" }, { "02088886666", "0" }, { "+85212345678", "0" },
				{ "12345678901234567", "0" }, { "10086", "1" }, { "1391234a", "2" },
				{ "00012345", "2" }, { "1013", "3" }, { "88776655", "3" }, { "+8521", "4" }, { "02012", "4" },
				{ "8877", "4" }, { "1234567", "5" }, { "1612345678", "7" }, { "1391234", "6" }, { "4001234567", "8" },
				{ "8001234567", "9" }, { "13800000005", "-1" } };
		for (String[] c : cases) {
			assertEquals(c[0], Integer.parseInt(c[1]), PhoneNumberValidator.classifyNumber(c[0]));
		}
		for (int code : new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, -1 }) {
			assertTrue(code + "", PhoneNumberValidator.describeResult(code).length() > 0);
		}
		// Only class 0 has an empty message.
		assertEquals("", PhoneNumberValidator.describeResult(0));

		// dial(): a refused class shows its message, no number a prompt, the answer number -1.
		DialActivity dial = openDial();
		type(dial, "4001234567");
		dial.findViewById(R.id.ib_call).performClick();
		// A refused class shows its message as a toast and nothing is started.
		assertEquals(PhoneNumberValidator.describeResult(8), TestApp.toast());
		dial.deleteKeyButton.performLongClick();
		dial.findViewById(R.id.ib_call).performClick();
		assertEquals("请输入电话话码", TestApp.toast());
		type(dial, "13800000005");
		dial.findViewById(R.id.ib_call).performClick();
		assertEquals(PhoneNumberValidator.describeResult(-1), TestApp.toast());
		dial.deleteKeyButton.performLongClick();
		type(dial, "88776655");
		dial.findViewById(R.id.ib_call).performClick();
		// A local number with no city code set is refused as class 3.
		assertEquals(PhoneNumberValidator.describeResult(3), TestApp.toast());
		assertNull(Shadows.shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void callingScreenLinksChecksAndDialogButtons() {
		UCallEngine engine = TestApp.loggedIn("13800000006", "100006", "secret", 5000);
		int before = TestApp.server.callbacks().size();

		// A tel: link from another app reaches this screen; in the hidden-number mode the callee gets '*'.
		Intent tel = new Intent(Intent.ACTION_CALL, Uri.parse("tel:139-1234-5678"));
		// The manifest routes tel: CALL intents from other apps to this screen.
		assertEquals(CallingActivity.class.getName(),
				app.getPackageManager().resolveActivity(tel, 0).activityInfo.name);
		engine.getSettings().setOpenVeryFree(true);
		calling(tel);
		TestApp.await(() -> TestApp.server.callbacks().size() == before + 1);
		// With the hidden-number mode on, the called number reaches the server with a leading '*'
		// and no dashes.
		assertEquals("*13912345678", TestApp.server.callbacks().get(before)[1]);
		engine.getSettings().setOpenVeryFree(false);

		// sip: link to a number that needs an area code: none set shows the message in red; with one
		// set, retry calls the number with it; close closes.
		CallingActivity s = calling(new Intent(Intent.ACTION_VIEW, Uri.parse("sip:88776655")));
		// With no city code set, the sip: number gets the class 3 message, shown in red.
		TestApp.await(() -> status(s).equals(PhoneNumberValidator.describeResult(3)));
		assertEquals(Color.RED, ((TextView) s.findViewById(R.id.tvCallStatus)).getCurrentTextColor());
		engine.getSettings().setCurCityCode("深圳-0755");
		s.findViewById(R.id.btnCallRetry).performClick();
		TestApp.await(() -> TestApp.server.callbacks().size() == before + 2);
		// After the code is set, retry sends the number with 0755 in front.
		assertEquals("075588776655", TestApp.server.callbacks().get(before + 1)[1]);
		s.findViewById(R.id.btnCallClose).performClick();
		assertTrue(s.isFinishing());

		// Not logged in: dialog 1; its buttons open main on the recharge page, log out, or close.
		engine.getAppInfo().setLogout(true);
		Intent link = new Intent(Intent.ACTION_CALL, Uri.parse("tel:13912345678"));
		CallingActivity c = calling(link);
		TestApp.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		clickDialogButton(R.id.btnOk);
		// OK starts the main screen and broadcasts a page change to index 2, then the calling
		// screen finishes.
		assertEquals(MainFramentActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
		List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
		Intent page = sent.stream().filter(i -> "hk.caldatia.ucall.pageselect".equals(i.getAction())).findFirst().get();
		assertEquals(2, page.getIntExtra("index", -1));
		assertTrue(c.isFinishing());
		c = calling(link);
		TestApp.await(() -> ShadowDialog.getLatestDialog().isShowing());
		clickDialogButton(R.id.btnNeutral);
		Intent pre = TestApp.nextStarted();
		assertEquals(PrecursorActivity.class.getName(), pre.getComponent().getClassName());
		// The neutral button starts PrecursorActivity with whichView 3.
		assertEquals(3, pre.getIntExtra("whichView", 0));
		c = calling(link);
		TestApp.await(() -> ShadowDialog.getLatestDialog().isShowing());
		clickDialogButton(R.id.btnCancel);
		assertTrue(c.isFinishing());
		engine.getAppInfo().setLogout(false);

		// No network: dialog 0; normal call, network settings, or close.
		TestApp.network(false);
		c = calling(link);
		TestApp.await(() -> ShadowDialog.getLatestDialog().isShowing());
		clickDialogButton(R.id.btnOk);
		Intent normal = TestApp.nextStarted();
		assertEquals(Intent.ACTION_CALL, normal.getAction());
		assertEquals("tel://13912345678", normal.getDataString());
		c = calling(link);
		TestApp.await(() -> ShadowDialog.getLatestDialog().isShowing());
		clickDialogButton(R.id.btnNeutral);
		// The neutral button opens the system wireless settings.
		assertEquals(android.provider.Settings.ACTION_WIRELESS_SETTINGS, TestApp.nextStarted().getAction());
		c = calling(link);
		TestApp.await(() -> ShadowDialog.getLatestDialog().isShowing());
		clickDialogButton(R.id.btnCancel);
		assertTrue(c.isFinishing());
		// None of the dialog paths sent a call-back.
		assertEquals(before + 2, TestApp.server.callbacks().size());

		// An international tel: link keeps its '+', dialled as the prefix 00.
		TestApp.network(true);
		calling(new Intent(Intent.ACTION_CALL, Uri.parse("tel:+852-9123-4567")));
		TestApp.await(() -> TestApp.server.callbacks().size() == before + 3);
		// The '+' becomes 00 and the dashes are dropped: +852-9123-4567 is sent as 0085291234567.
		assertEquals("0085291234567", TestApp.server.callbacks().get(before + 2)[1]);
	}
}
