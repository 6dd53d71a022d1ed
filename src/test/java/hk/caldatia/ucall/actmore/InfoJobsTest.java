/*
 * Drives the info screens, the tip list and detail, the password change, and the update check with
 * its download, pause, resume and install. Each test builds its screens through TestApp against
 * the shared UCallServer. Download tests also use a local HttpServer that serves APK whole or from
 * a Range, and the gate latch lets a test hold a download half-way. clean() runs after every test
 * to release that latch, delete the downloaded files and reset the announced version.
 */
package hk.caldatia.ucall.actmore;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import hk.caldatia.ucall.MainFramentActivity;
import hk.caldatia.ucall.R;
import hk.caldatia.ucall.TestApp;
import hk.caldatia.ucall.UCallApplication;
import hk.caldatia.ucall.UCallEngine;
import hk.caldatia.ucall.actother.DialogAct;
import hk.caldatia.ucall.actother.DownloadFileActivity;
import hk.caldatia.ucall.actother.VersionDialogActivity;
import hk.garlevel.ucall.data.TipInfo;
import hk.garlevel.ucall.data.TipsDatabase;
import hk.garlevel.ucall.download.DownloadManager;
import hk.garlevel.ucall.download.DownloadTask;

/** Info pages, tips, change password, and the update check, download and install. */
@RunWith(RobolectricTestRunner.class)
public class InfoJobsTest {
	/**
	 * Content the file server sends. serve() fills it with a position-dependent pattern, so bytes
	 * written at a wrong offset fail assertArrayEquals.
	 */
	static final byte[] APK = new byte[60000];
	/**
	 * Open (count 0) unless a test closes it; volatile because the server's handler threads read
	 * it.
	 */
	static volatile CountDownLatch gate = new CountDownLatch(0);
	/**
	 * The Range header of the latest request, or null when it had none; written by the handler
	 * thread.
	 */
	static volatile String lastRange;
	/**
	 * One server for the class, on a free loopback port, stopped in stopHttp.
	 */
	static final HttpServer http = serve();

	UCallEngine engine;

	/** The update file server: a whole file (halted half-way while the gate is closed) or the rest from a Range. */
	static HttpServer serve() {
		for (int i = 0; i < APK.length; i++) APK[i] = (byte) (i * 31 + 7);
		try {
			HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			s.createContext("/", x -> {
				// Every path gets the same file. A header such as "bytes=30000-" keeps only its
				// digits, so the reply starts at byte 30000 with status 206 and length 30000.
				String range = x.getRequestHeaders().getFirst("Range");
				lastRange = range;
				int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
				x.sendResponseHeaders(range == null ? 200 : 206, APK.length - from);
				// The body is closed by try-with-resources. Any exception while writing, such as
				// from a client that went away, is swallowed, so the handler just ends.
				try (OutputStream out = x.getResponseBody()) {
					// Without a Range the first half (30000 bytes) is sent and flushed; with one,
					// half equals from, so nothing is sent before the gate.
					int half = range == null ? APK.length / 2 : from;
					out.write(APK, from, half - from);
					out.flush();
					// Holds the rest while the gate is closed, for at most 10 s; after the timeout
					// the rest is sent anyway.
					gate.await(10, TimeUnit.SECONDS);
					out.write(APK, half, APK.length - half);
				} catch (Exception e) {
				}
			});
			s.start();
			return s;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@AfterClass
	public static void stopHttp() {
		http.stop(0);
	}

	static String url(String name) {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/" + name;
	}

	/** Leaves no download, download list or announced version to the tests that follow, in any class. */
	@After
	public void clean() {
		// Opens a gate a test left closed, releasing any handler still holding back its second
		// half.
		gate.countDown();
		// listFiles returns null when the directory doesn't exist, which the loop guard allows
		// for.
		File[] old = new File(DownloadManager.downloadDir).listFiles();
		for (int i = 0; old != null && i < old.length; i++) old[i].delete();
		// Version 0 with empty text and URL, so later update checks on the shared server find
		// nothing new.
		TestApp.server.setVersion(0, "", "");
	}

	// ---- helpers ----

	MainFramentActivity main(String phone, String unumber, String password) {
		engine = TestApp.loggedIn(phone, unumber, password, 1000);
		MainFramentActivity main = TestApp.mainScreen();
		// Drops the starts from log-in and setup, so openFrom sees only the activity its own click
		// starts.
		TestApp.clearStarted();
		return main;
	}

	static <T extends Activity> T openFrom(Activity from, int id, Class<T> cls) {
		from.findViewById(id).performClick();
		// Fails unless the next start is of cls, waiting up to 10 s for it.
		return TestApp.open(cls);
	}

	static void closes(Activity a) {
		a.findViewById(R.id.back_act).performClick();
		assertTrue(a.isFinishing());
	}

	static TextView text(Activity a, int id) {
		return (TextView) a.findViewById(id);
	}

	/** A laid-out row of the screen's list. */
	static View row(Activity a, int listId, int i) {
		ListView list = (ListView) a.findViewById(listId);
		// A ListView has no child rows until it is measured and laid out. It is given exactly 480
		// by 1600 px, so getChildAt(i) only works for rows that fit in that height.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 1600);
		return list.getChildAt(i);
	}

	static String rowText(Activity a, int listId, int i, int id) {
		return ((TextView) row(a, listId, i).findViewById(id)).getText().toString();
	}

	/** The text of the first highlighted span of the view. */
	static String highlighted(TextView v) {
		Spanned s = (Spanned) v.getText();
		// Throws if the text has no colour span; the first span's colour must be the highlight
		// colour.
		ForegroundColorSpan span = s.getSpans(0, s.length(), ForegroundColorSpan.class)[0];
		assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.textHighLight), span.getForegroundColor());
		return s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString();
	}

	static String dialogMessage() {
		TextView msg = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg);
		// An empty string when the latest dialog has no dialog_msg view.
		return msg == null ? "" : msg.getText().toString();
	}

	static void assertOpensApk(Intent view, File file) {
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The package-archive MIME type, i.e. an install request for the downloaded file.
		assertEquals("application/vnd.android.package-archive", view.getType());
		assertEquals(file.getPath(), view.getData().getPath());
	}

	@Test
	public void infoPagesShowTheirTextsAndClose() {
		MainFramentActivity main = main("13800000301", "100301", "pw301");
		AboutActivity about = openFrom(main, R.id.tv_more_about, AboutActivity.class);
		assertEquals("app.example", highlighted(text(about, R.id.txt_main)));
		assertEquals("shop.example", highlighted(text(about, R.id.txt_taobao)));
		assertEquals("support@mail.example", highlighted(text(about, R.id.txt_mail)));
		assertEquals("000-00000000", highlighted(text(about, R.id.txt_serviceTel)));
		assertEquals("100000000", highlighted(text(about, R.id.txt_serviceQQ)));
		closes(about);

		BenefitActivity benefit = openFrom(main, R.id.tv_more_instruction_zhifei, BenefitActivity.class);
		assertEquals("资费说明", text(benefit, R.id.title_act).getText().toString());
		assertEquals("国内通话：", highlighted((TextView) row(benefit, R.id.list, 0).findViewById(R.id.txt_content)));
		assertEquals(4, ((ListView) benefit.findViewById(R.id.list)).getCount());
		closes(benefit);

		AboutRechargeActivity recharge = openFrom(main, R.id.tv_more_instruction_charge, AboutRechargeActivity.class);
		assertEquals("支付宝充值目前支持的金额有：", highlighted((TextView) row(recharge, R.id.list, 2).findViewById(R.id.txt_content)));
		closes(recharge);

		AccountInstructionActivity account = openFrom(main, R.id.tv_more_instruction_account, AccountInstructionActivity.class);
		assertTrue(TestApp.screenText(account).contains("账户余额"));
		closes(account);

		SkillActivity skill = openFrom(main, R.id.tv_more_instruction_skill, SkillActivity.class);
		String[] skills = skill.getResources().getStringArray(R.array.skill_txt_content);
		assertEquals(skills[1], rowText(skill, R.id.list, 1, R.id.txt_content));
		// One row for each entry of the skill_txt_content array.
		assertEquals(skills.length, ((ListView) skill.findViewById(R.id.list)).getCount());
		closes(skill);
	}

	@Test
	public void tipServedByTheServerIsListedOpenedAndMarkedRead() {
		// Added to the shared server and removed in finally, so other tests never see this tip.
		TestApp.server.addTip("info-tip-1", "1", "停机维护通知", "<B>周六</B>凌晨系统维护");
		try {
			engine = TestApp.loggedIn("13800000302", "100302", "pw302", 1000);
			engine.refreshData(); // stored before the start, whose two syncs run at once (see MainJobsTest)
			MainFramentActivity main = TestApp.mainScreen();
			TipListActivity list = openFrom(main, R.id.tv_more_notify, TipListActivity.class);
			TestApp.await(() -> list.tipList != null);
			assertEquals("停机维护通知", rowText(list, R.id.list, 0, R.id.txt_content));
			// An unread tip's title is drawn in the highlight colour.
			assertEquals(list.getResources().getColor(R.color.textHighLight),
					((TextView) row(list, R.id.list, 0).findViewById(R.id.txt_content)).getCurrentTextColor());

			ListView lv = (ListView) list.findViewById(R.id.list);
			lv.performItemClick(row(list, R.id.list, 0), 0, 0);
			Intent i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			// The row click passes the tip as a Serializable extra named detailTipInfo.
			assertEquals("info-tip-1", ((TipInfo) i.getSerializableExtra("detailTipInfo")).tipId);
			TipDetailActivity detail = TestApp.open(TipDetailActivity.class);
			assertEquals("停机维护通知", text(detail, R.id.title_act).getText().toString());
			TextView content = text(detail, R.id.tipDetailContent);
			// The content is HTML: the tags are gone from the text, and the bold span covers the
			// first two characters.
			assertEquals("周六凌晨系统维护", content.getText().toString());
			StyleSpan bold = ((Spanned) content.getText()).getSpans(0, 2, StyleSpan.class)[0];
			assertEquals(Typeface.BOLD, bold.getStyle());
			// Opening the detail marks the tip read in the tips database, which start() gave a new
			// helper.
			assertEquals(1, ((TipInfo) TipsDatabase.queryTips().get(0)).isOpen);
			closes(detail);
			closes(list);
		} finally {
			TestApp.server.removeTip("info-tip-1");
		}
	}

	@Test
	public void passwordChangedThenLogsInAndTheOldOneNot() {
		MainFramentActivity main = main("13800000303", "100303", "oldpw303");
		ModifyPwdActivity pwd = openFrom(main, R.id.tv_more_modifypwd, ModifyPwdActivity.class);
		TestApp.type(pwd, R.id.etOldPwd, "oldpw303");
		TestApp.type(pwd, R.id.etNewPwd, "newpw303");
		TestApp.type(pwd, R.id.etSurePwd, "newpw303");
		assertEquals("密码修改成功", TestApp.clickForToast(pwd, R.id.btnModifyPwd));
		assertTrue(pwd.isFinishing());

		// the login screen's path to engine login is StartJobsTest's
		assertEquals("密码错误", engine.login("13800000303", "oldpw303").desc);
		// Both log-ins go to the server directly: the old password is refused and the new one
		// accepted.
		assertEquals("success", engine.login("13800000303", "newpw303").result);
	}

	@Test
	public void updateAnnouncedIsDownloadedAndOpened() throws Exception {
		TestApp.server.setVersion(1, "2.0版：新增通话记录查询", url("ucall-2.0.apk"));
		MainFramentActivity main = main("13800000304", "100304", "pw304");
		// Without mounted external storage the download is refused, as the noSdcard check in
		// another test shows.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AboutActivity about = openFrom(main, R.id.tv_more_about, AboutActivity.class);
		VersionDialogActivity dialog = openFrom(about, R.id.btn_update, VersionDialogActivity.class);
		assertEquals("2.0版：新增通话记录查询", text(dialog, R.id.tv_verdesc).getText().toString());
		// The engine already holds the announced URL when the dialog shows.
		assertEquals(url("ucall-2.0.apk"), engine.getAppInfo().getVerUrl());

		// OK starts the download and closes the dialog. DialogAct comes up afterwards, and
		// TestApp.open waits for it.
		dialog.findViewById(R.id.btn_ok).performClick();
		assertTrue(dialog.isFinishing());
		DialogAct done = TestApp.open(DialogAct.class);
		File apk = new File(DownloadManager.downloadDir + "ucall-2.0.apk");
		assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
		assertTrue(dialogMessage().startsWith("ucall-2.0.apk"));
		// Confirming the message closes DialogAct and starts the install view of the file.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		assertTrue(done.isFinishing());
		assertOpensApk(TestApp.nextStarted(), apk);
	}

	@Test
	public void downloadPausesResumesAfterARestartAndOpensFromTheList() throws Exception {
		engine = TestApp.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Closed gate: the server sends 30000 bytes and then holds back the rest.
		gate = new CountDownLatch(1);
		Intent in = new Intent(RuntimeEnvironment.getApplication(), VersionDialogActivity.class)
				.putExtra("hasNew", true).putExtra("verdesc", "新版本").putExtra("verurl", url("slow.apk"));
		Robolectric.buildActivity(VersionDialogActivity.class, in).setup().get().findViewById(R.id.btn_ok).performClick();

		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// The download's notification; its ticker is the file name without the extension.
		TestApp.await(() -> Shadows.shadowOf(nm).size() == 1);
		Notification bar = Shadows.shadowOf(nm).getAllNotifications().get(0);
		assertEquals("slow", bar.tickerText.toString());
		Intent fromBar = Shadows.shadowOf(bar.contentIntent).getSavedIntent();
		DownloadFileActivity list = Robolectric.buildActivity(DownloadFileActivity.class, fromBar).setup().get();
		assertEquals("slow.apk", rowText(list, R.id.lvDownfile, 0, R.id.txtfileName));
		// A running download's button reads 暂停, and clicking it pauses the download.
		assertEquals("暂停", rowText(list, R.id.lvDownfile, 0, R.id.btnInstall));

		row(list, R.id.lvDownfile, 0).findViewById(R.id.btnInstall).performClick();
		// Opened only after the pause, which releases the server thread; the client has already
		// stopped, so the file stays part-way.
		gate.countDown();
		File file = new File(DownloadManager.downloadDir + "slow.apk");
		TestApp.await(() -> "下载".equals(rowText(list, R.id.lvDownfile, 0, R.id.btnInstall)));
		assertTrue("paused part-way", file.length() > 0 && file.length() < APK.length);
		assertFalse(rowText(list, R.id.lvDownfile, 0, R.id.txtdownloadPro).equals("100%"));

		// A restart reads the list back from downloadfilelist.xml and resumes from the bytes there.
		TestApp.start();
		// Measured after the restart and before resuming, so the Range check below matches the
		// bytes on disk.
		long part = file.length();
		DownloadFileActivity again = Robolectric.buildActivity(DownloadFileActivity.class).setup().get();
		assertEquals("下载", rowText(again, R.id.lvDownfile, 0, R.id.btnInstall));
		row(again, R.id.lvDownfile, 0).findViewById(R.id.btnInstall).performClick();
		TestApp.await(() -> "安装".equals(rowText(again, R.id.lvDownfile, 0, R.id.btnInstall)));
		// The resume asks for bytes from the partial length on, and with a Range the server sends
		// exactly the missing tail.
		assertEquals("bytes=" + part + "-", lastRange);
		// The whole file matches only if the tail was appended at the right offset.
		assertArrayEquals(APK, Files.readAllBytes(file.toPath()));

		again.findViewById(R.id.btnDowned).performClick();
		assertEquals("slow.apk", rowText(again, R.id.lvDownfile, 0, R.id.txtfileName));
		// So the next start comes from the install click alone.
		TestApp.clearStarted();
		row(again, R.id.lvDownfile, 0).findViewById(R.id.btnInstall).performClick();
		assertOpensApk(TestApp.nextStarted(), file);

		// A finished jar's row has its button off; its view, recycled for the apk's row, has it on.
		DownloadTask jar = new DownloadTask(UCallApplication.getEngine().getDownloadManager());
		jar.fileName = "tool";
		jar.fileExtension = "jar";
		jar.totalSize = jar.bytesDone = 10;
		// A finished jar task (10 of 10 bytes) is put first in the engine's list, and toggling the
		// tabs rebuilds the list from it.
		UCallApplication.getEngine().getDownloadManager().getItems().add(0, jar);
		again.findViewById(R.id.btnDowning).performClick();
		again.findViewById(R.id.btnDowned).performClick();
		ListView lv = again.findViewById(R.id.lvDownfile);
		// A new row view for the jar, then reused as convertView for position 1, the apk, so any
		// state left in a recycled view would show.
		View recycled = lv.getAdapter().getView(0, null, lv);
		assertFalse(recycled.findViewById(R.id.btnInstall).isEnabled());
		assertTrue(lv.getAdapter().getView(1, recycled, lv).findViewById(R.id.btnInstall).isEnabled());
	}

	@Test
	public void downloadsOfAQueryUrlAndOfANameWithoutExtensionAreListedAfterARestart() {
		engine = TestApp.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		for (String u : new String[] { url("ucall.apk?from=app&v=2"), url("latest") }) {
			Intent in = new Intent(RuntimeEnvironment.getApplication(), VersionDialogActivity.class)
					.putExtra("hasNew", true).putExtra("verurl", u);
			// The gate is open here, so both downloads run to the end.
			Robolectric.buildActivity(VersionDialogActivity.class, in).setup().get().findViewById(R.id.btn_ok).performClick();
		}
		// each finished download's last progress saves the list before its completion is broadcast
		TestApp.await(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> "hk.garlevel.ucall.DownLoadReceiver".equals(i.getAction())).count() == 2);

		TestApp.start(); // reads the list back from downloadfilelist.xml
		DownloadFileActivity list = Robolectric.buildActivity(DownloadFileActivity.class).setup().get();
		list.findViewById(R.id.btnDowned).performClick();
		// A URL without an extension is listed with a trailing dot; a query string stays in the
		// name.
		assertEquals("latest.", rowText(list, R.id.lvDownfile, 0, R.id.txtfileName));
		assertEquals("ucall.apk?from=app&v=2", rowText(list, R.id.lvDownfile, 1, R.id.txtfileName));
		List items = UCallApplication.getEngine().getDownloadManager().getItems();
		// The task keeps the full URL, query included, across the restart.
		assertEquals(url("ucall.apk?from=app&v=2"), ((DownloadTask) items.get(1)).url);
	}

	@Test
	public void updateChecksNoNetworkBusyNoNewVersionAndNoStorage() {
		// Balance 0. This test opens AboutActivity directly, without a main screen.
		engine = TestApp.loggedIn("13800000305", "100305", "pw305", 0);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		TestApp.network(false);
		about.findViewById(R.id.btn_update).performClick();
		// With no network the check shows a dialog rather than a toast.
		assertEquals(about.getString(R.string.noNet), dialogMessage());
		TestApp.network(true);

		// Set through reflection, so the screen behaves as if a check were already running.
		ReflectionHelpers.setField(engine, "checkingVersion", true);
		assertEquals("正在检测...", TestApp.clickForToast(about, R.id.btn_update));
		ReflectionHelpers.setField(engine, "checkingVersion", false);

		// An old URL is set so the check can be seen to clear it.
		engine.getAppInfo().setVerUrl("http://old.example/u.apk");
		about.findViewById(R.id.btn_update).performClick();
		// After clean(), the shared server announces version 0, so the check reports nothing new
		// and starts no screen.
		TestApp.await(() -> about.getString(R.string.nonewversion).equals(dialogMessage()));
		assertEquals("", engine.getAppInfo().getVerUrl());
		assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		Intent in = new Intent(about, VersionDialogActivity.class).putExtra("hasNew", true).putExtra("verurl", url("none.apk"));
		VersionDialogActivity dialog = Robolectric.buildActivity(VersionDialogActivity.class, in).setup().get();
		// External storage isn't set mounted in this test, so OK gives the noSdcard toast, keeps
		// the dialog open and adds no download.
		assertEquals(about.getString(R.string.noSdcard), TestApp.clickForToast(dialog, R.id.btn_ok));
		assertFalse(dialog.isFinishing());
		assertEquals(0, engine.getDownloadManager().getItems().size());
	}

	@Test
	public void passwordChecksKeepTheScreenOpen() {
		engine = TestApp.loggedIn("13800000306", "100306", "pw306", 0);
		ModifyPwdActivity pwd = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
		// Each row holds the old, new and confirm passwords, followed by the toast expected.
		String[][] cases = { { "", "a1", "a1", pwd.getString(R.string.oldpwdnotnull) },
				{ "pw306", " ", "", pwd.getString(R.string.newpwdnotnull) },
				{ "pw306", "a1", "a2", pwd.getString(R.string.twoPwdNotSame) },
				{ "pw306", "pw306", "pw306", "新密码与旧密码不能相同" },
				{ "wrong", "a1", "a1", "原密码错误" } };
		for (String[] c : cases) {
			TestApp.type(pwd, R.id.etOldPwd, c[0]);
			TestApp.type(pwd, R.id.etNewPwd, c[1]);
			TestApp.type(pwd, R.id.etSurePwd, c[2]);
			assertEquals(Arrays.toString(c), c[3], TestApp.clickForToast(pwd, R.id.btnModifyPwd));
		}
		// Set through reflection: a click while a submit is pending only shows a toast.
		ReflectionHelpers.setField(engine, "submitting", true);
		TestApp.type(pwd, R.id.etOldPwd, "pw306");
		assertEquals(pwd.getString(R.string.submiting), TestApp.clickForToast(pwd, R.id.btnModifyPwd));
		ReflectionHelpers.setField(engine, "submitting", false);
		TestApp.network(false);
		pwd.findViewById(R.id.btnModifyPwd).performClick();
		assertEquals(pwd.getString(R.string.noNet), dialogMessage());
		assertFalse(pwd.isFinishing());
		// The stored password is unchanged after every refused attempt.
		assertEquals("pw306", TestApp.server.account("13800000306").password);
	}
}
