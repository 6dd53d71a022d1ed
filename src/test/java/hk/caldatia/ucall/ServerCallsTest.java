/*
 * Drives each UCallEngine server call against the UCallServer held by TestApp, then checks what
 * the engine kept in AppInfo, AccountInfo, the settings, the tips database and its broadcasts.
 * setUp installs a ProxySelector that logs every host:port the app opens into connects and throws
 * for hosts under 203.0.113., and tearDown restores the earlier selector and fails on any such
 * logged host. The server is shared by every test in the JVM, so each test uses its own phone
 * numbers and resets in finally blocks the version, dictionary entries and tips it changed.
 * firstServer puts a local socket ahead of the shared server in the primary list to test moving to
 * the next address and replies split across reads.
 */
package hk.caldatia.ucall;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import hk.caldatia.ucall.actpre.PrecursorActivity;
import hk.garlevel.ucall.api.ServerUrlManager;
import hk.garlevel.ucall.data.AccountInfo;
import hk.garlevel.ucall.data.AppInfo;
import hk.garlevel.ucall.data.TipInfo;
import hk.garlevel.ucall.data.TipsDatabase;
import standin.UCallServer;

/**
 * Each engine server call against the stand-in, and what the app stores from
 * the reply. A proxy selector records every connection the app opens and refuses the built-in
 * 203.0.113.x addresses, which no test may reach.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {
	/**
	 * Static and shared with TestApp, so accounts made by one test stay on the server for later
	 * tests.
	 */
	private static final UCallServer server = TestApp.server;
	/**
	 * Synchronized because select runs on whichever thread opens a connection, including the
	 * engine's background threads.
	 */
	private final List<String> connects = Collections.synchronizedList(new ArrayList<>());
	/**
	 * The default selector is JVM-wide, so the previous one is kept here for tearDown to put back.
	 */
	private ProxySelector saved;
	private UCallEngine engine;

	@Before
	public void setUp() {
		saved = ProxySelector.getDefault();
		// Installed before TestApp.start, so connections opened while the engine starts are
		// recorded too.
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// Recorded before the check, so a refused host still reaches tearDown's assertion
				// even when the caller swallows the exception thrown below.
				connects.add(uri.getHost() + ":" + uri.getPort());
				if (uri.getHost().startsWith("203.0.113.")) {
					throw new IllegalStateException("built-in address called: " + uri);
				}
				return Collections.singletonList(Proxy.NO_PROXY);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
			}
		});
		engine = TestApp.start();
	}

	@After
	public void tearDown() {
		// Restored before the assertions, so a failing check still leaves the default selector as
		// it was.
		ProxySelector.setDefault(saved);
		// Catches refused hosts whose IllegalStateException the app caught instead of letting it
		// reach the test.
		for (String c : connects) {
			assertFalse(c, c.startsWith("203.0.113."));
		}
	}

	/**
	 * The shadow application keeps every broadcast intent from the whole test in order, so sent
	 * also matches earlier broadcasts unless they are cleared first.
	 */
	private static List<Intent> broadcasts() {
		return Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents();
	}

	private static boolean sent(String action) {
		for (Intent i : broadcasts()) {
			if (action.equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Linear scan over queryTips, casting each entry; returns null when the id is absent, which
	 * the removed-tip check relies on.
	 */
	private static TipInfo tip(String id) {
		for (Object o : TipsDatabase.queryTips()) {
			if (id.equals(((TipInfo) o).tipId)) {
				return (TipInfo) o;
			}
		}
		return null;
	}

	@Test
	public void registrationCalls() {
		AppInfo info = engine.getAppInfo();
		assertEquals("success", engine.requestCaptcha("13990000001", "reg").result);
		String code = server.lastCode("13990000001");
		// Picks a code that surely differs from the issued one: if the server issued 000000 it
		// sends 000001, otherwise 000000. With an issued 123456 the call sends 000000, gets the
		// error desc, and UNumber stays empty.
		assertEquals("验证码错误", engine.register("13990000001", code.equals("000000") ? "000001" : "000000").desc);
		assertEquals("", info.getUNumber());
		// Success copies the server's unumber and password into AppInfo and makes the phone the
		// current answer number.
		assertEquals("success", engine.register("13990000001", code).result);
		UCallServer.Account acc = server.account("13990000001");
		assertEquals(acc.unumber, info.getUNumber());
		assertEquals("13990000001", info.getPhoneNumber());
		assertEquals(acc.password, info.getPassword());
		assertEquals("13990000001", engine.getSettings().getCurAnswerTelnum());
		assertTrue(engine.checkLogin(false));
		assertFalse(engine.isRegistering() || engine.isSubmitting());

		// No code is needed here, and the new account overwrites what AppInfo held.
		assertEquals("success", engine.telRegister("13990000002").result);
		assertEquals(server.account("13990000002").unumber, info.getUNumber());
		assertEquals(server.account("13990000002").password, info.getPassword());

		engine.requestCaptcha("13990000003", "reg");
		// codeRegister takes only the code, so it depends on the number given to requestCaptcha
		// just before.
		assertEquals("success", engine.codeRegister(server.lastCode("13990000003")).result);
		assertEquals("13990000003", info.getPhoneNumber());
		assertEquals(server.account("13990000003").unumber, info.getUNumber());
	}

	@Test
	public void loginAccountInfoAndVersion() {
		UCallServer.Account acc = server.addAccount("13990000011", "200011", "pw11", 1234);
		acc.notActive = 100;
		acc.points = 5;
		acc.level = 2;
		acc.vip = 1;
		acc.answerTels.add("13990000019");
		// Set before login because the login reply carries the version state, read back below as
		// state 1 with isVersionChecked true.
		server.setVersion(1, "新版本", "http://127.0.0.1:1/u1.apk");
		try {
			AppInfo info = engine.getAppInfo();
			assertEquals("success", engine.login("13990000011", "pw11").result);
			assertEquals("200011", info.getUNumber());
			assertEquals("13990000011", info.getPhoneNumber());
			assertEquals("pw11", info.getPassword());
			assertEquals(acc.regDate, info.getFirstRegDate());
			assertEquals(1, info.getVerState());
			assertEquals("http://127.0.0.1:1/u1.apk", info.getVerUrl());
			assertTrue(engine.isVersionChecked());

			assertEquals("success", engine.loadAccountInfo().result);
			AccountInfo account = engine.getAccountInfo();
			assertEquals(1234, account.getCbMoney());
			assertEquals(100, account.getNotActiveMoney());
			assertEquals(5, account.getPoints());
			assertEquals(2, account.getLevel());
			assertEquals(1, account.getVipLevel());
			// The answer number added on the server reaches the settings through loadAccountInfo,
			// which also sends the updateaccount broadcast.
			assertEquals("13990000019", engine.getSettings().getAttachTelnum());
			assertTrue(engine.getSettings().getAnswerTelnums().contains("13990000019"));
			assertTrue(sent("hk.caldatia.ucall.updateaccount"));

			server.setVersion(2, "必须更新", "http://127.0.0.1:1/u2.apk");
			assertEquals("success", engine.checkVersion().result);
			assertEquals(2, info.getVerState());
			assertEquals("必须更新", info.getVerDesc());
			assertEquals("http://127.0.0.1:1/u2.apk", info.getVerUrl());
			assertFalse(engine.isCheckingVersion());
		} finally {
			// Reset in finally so the shared server offers no update to later tests.
			server.setVersion(0, "", "");
		}
	}

	@Test
	public void passwordCalls() {
		engine = TestApp.loggedIn("13990000021", "200021", "old21", 0);
		// New password comes first and old second; a wrong old password leaves the stored one
		// unchanged.
		assertEquals("原密码错误", engine.modifyPassword("new21", "wrong").desc);
		assertEquals("old21", engine.getAppInfo().getPassword());
		assertEquals("success", engine.modifyPassword("new21", "old21").result);
		assertEquals("new21", engine.getAppInfo().getPassword());
		assertEquals("new21", server.account("200021").password);

		assertEquals("success", engine.requestCaptcha("13990000021", "pwd").result);
		// The reset takes a code requested with purpose pwd and needs no login; the login below
		// then proves the server kept it.
		assertEquals("success", engine.submitNewPassword("13990000021", "reset21", server.lastCode("13990000021")).result);
		assertFalse(engine.isPwdSubmitting());
		assertEquals("reset21", server.account("200021").password);
		assertEquals("success", engine.login("13990000021", "reset21").result);
		assertEquals("reset21", engine.getAppInfo().getPassword());
	}

	@Test
	public void callbackChargesFeedbackAndAnswerTel() {
		engine = TestApp.loggedIn("13990000031", "200031", "pw31", 500);
		// A balance of 500 is shown with two decimals as 5.00, so money is counted in hundredths.
		assertEquals("余额5.00元", engine.requestCallback("02087654321").cbPriceDesc);
		String[] call = server.callbacks().get(server.callbacks().size() - 1);
		// Each recorded callback is unumber, dialled number and "1".
		assertArrayEquals(new String[] { "200031", "02087654321", "1" }, call);

		// The charge is refused until markCardPaid; only then does the same card succeed.
		assertEquals("充值卡未支付或无效", engine.cardCharge("C31A", "p31", 5000, 1, "").desc);
		server.markCardPaid("C31A");
		assertEquals("success", engine.cardCharge("C31A", "p31", 5000, 1, "").result);
		server.markCardPaid("C31B");
		assertEquals("success", engine.cardCharge("C31B", "p31", 3000, "").result);
		assertEquals("支付宝支付未完成", engine.alipayCharge(1000, "").desc);
		server.markAlipayPaid();
		// The same hundredths scale: 1000 appears as total_fee=10.0 in aliData.
		assertTrue(engine.alipayCharge(1000, "").aliData.contains("total_fee=10.0"));
		engine.loadAccountInfo();
		// 500 + 5000 + 3000 + 1000 = 9500; the refused attempts added nothing.
		assertEquals(500 + 5000 + 3000 + 1000, engine.getAccountInfo().getCbMoney());

		assertEquals("success", engine.submitFeedback("1", "很好用").result);
		assertArrayEquals(new String[] { "200031", "1", "很好用" }, server.feedback().get(server.feedback().size() - 1));
		assertFalse(engine.isSubmitting());

		assertEquals("success", engine.requestCaptcha("13990000039", "anstel").result);
		assertFalse(engine.isRequestingCaptcha());
		assertEquals("success", engine.setAnswerTel("13990000039", server.lastCode("13990000039")).result);
		// Busy flags are already clear when the calls return, so these calls finish before
		// returning.
		assertFalse(engine.isSettingAnswerTel());
		assertEquals("13990000039", engine.getSettings().getAttachTelnum());
		assertTrue(engine.getSettings().getAnswerTelnums().contains("13990000039"));
		assertTrue(server.account("200031").answerTels.contains("13990000039"));
	}

	@Test
	public void startTasksSyncParamsServersAndTips() {
		engine = TestApp.loggedIn("13990000041", "200041", "pw41", 700);
		server.setDict("servicetel", "4000000041");
		server.addTip("core-t1", "1", "通知一", "<B>一</B>");
		server.addTip("core-t2", "1", "通知二", "二");
		server.listenAlso(9600); // no-op when this JVM holds 9600 already; takes it if another JVM has let it go
		// Index into the server's request log, so only requests made from here on are inspected.
		int before = server.requests().size();
		String address = "127.0.0.1:" + server.getPort();
		try {
			engine.startNetworkTasks();
			// startNetworkTasks works in the background; the test waits for the tipsupdate
			// broadcast before checking any result.
			TestApp.await(() -> sent("hk.caldatia.ucall.tipsupdate"));
			assertEquals("4000000041", engine.getAppInfo().getServicePhone());
			assertEquals(700, engine.getAccountInfo().getCbMoney());
			List<String> served = server.requests().subList(before, server.requests().size());
			// both lists asked for (an earlier test's engine may still be asking for its own)
			assertTrue(Collections.frequency(served, "9600 get-serverlist") >= 2);
			assertTrue(connects.contains("servers.example:9600"));
			// Both server lists end on the shared server's own address after the list requests on
			// port 9600.
			assertEquals(address, engine.getPrimaryServers().getCurUrl());
			assertEquals(address, engine.getSecondaryServers().getCurUrl());
			assertEquals("通知一", tip("core-t1").title);
			assertEquals("二", tip("core-t2").content);

			// t1 is removed and t2 re-added with new content, so refreshOnStart must drop one tip
			// and replace the other.
			server.removeTip("core-t1");
			server.addTip("core-t2", "2", "通知二", "二改");
			// Cleared so the await below waits for a new tipsupdate instead of matching the one
			// already sent.
			Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).clearBroadcastIntents();
			engine.refreshOnStart();
			TestApp.await(() -> sent("hk.caldatia.ucall.tipsupdate"));
			assertNull(tip("core-t1"));
			assertEquals("二改", tip("core-t2").content);
		} finally {
			server.removeTip("core-t1");
			server.removeTip("core-t2");
			server.setDict("servicetel", "");
		}
	}

	/**
	 * A server on 127.0.0.1 that takes one request and writes reply, then closes, or holds the
	 * connection open until it is closed; the app's primary list is it, then the stand-in.
	 */
	private ServerSocket firstServer(String reply, boolean hold) throws IOException {
		// Port 0 takes any free port, with a backlog of 5, bound to loopback only.
		ServerSocket ss = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		new Thread(() -> {
			try (Socket s = ss.accept()) {
				ByteArrayOutputStream got = new ByteArrayOutputStream();
				byte[] b = new byte[4096];
				// Reads until the data so far contains </pkg> or the stream ends, decoding
				// everything received on each pass, then writes the reply either way.
				for (int n; !got.toString("UTF-8").contains("</pkg>") && (n = s.getInputStream().read(b)) != -1;) {
					got.write(b, 0, n);
				}
				s.getOutputStream().write(reply.getBytes("UTF-8"));
				// With hold the socket stays open until the test closes ss, so the client cannot
				// wait for end of stream and must find </pkg> itself.
				while (hold && !ss.isClosed()) {
					Thread.sleep(50);
				}
			} catch (Exception e) {
			}
		}).start();
		String a = "127.0.0.1:" + ss.getLocalPort(), b = "127.0.0.1:" + server.getPort();
		// commit writes synchronously, so the ServerUrlManager made next reads current address a
		// and the list [a, b].
		engine.context.getSharedPreferences("IHttpServerUrl", 0).edit().putString("curServerUrl", a)
				.putString("serverUrlList", "[\"" + a + "\",\"" + b + "\"]").commit();
		// Replaces the engine's private manager so it reloads the list just written.
		ReflectionHelpers.setField(engine, "primaryServers", new ServerUrlManager(engine.context));
		return ss;
	}

	@Test
	public void lostReplyNextServerAndSplitEndTag() throws IOException {
		// closed without a reply: the next address answers
		try (ServerSocket mute = firstServer("", false)) {
			// The first server closes with an empty reply; the engine moves to the shared server,
			// which answers for the logged-out engine, and that address becomes current.
			assertEquals("账号不存在", engine.loadAccountInfo().desc);
			assertEquals("127.0.0.1:" + server.getPort(), engine.getPrimaryServers().getCurUrl());
		}
		// a reply whose </pkg> spans the client's 1024-byte reads, the connection left open
		String head = "HTTP/1.1 200 OK\r\n\r\n<pkg>{\"body\":{\"data\":{\"desc\":\"", pad = "x".repeat(1017 - head.length());
		try (ServerSocket split = firstServer(head + pad + "\"}}}</pkg>", true)) {
			// Getting pad back whole shows both reads were joined before the JSON was parsed.
			assertEquals(pad, engine.loadAccountInfo().desc);
		}
	}

	@Test
	public void refusedLoginBusyFlagAndFailedReply() {
		// A reply without "success" stores nothing: the stand-in knows no account "".
		assertEquals("账号不存在", engine.loadAccountInfo().desc);
		assertFalse(sent("hk.caldatia.ucall.updateaccount"));
		// Added only when absent, since the shared server may hold it from an earlier test.
		if (server.account("13990000051") == null) {
			server.addAccount("13990000051", "200051", "pw51", 100);
		}
		PrecursorActivity act = Robolectric.buildActivity(PrecursorActivity.class,
				new Intent().putExtra("whichView", 4)).setup().get();
		((EditText) act.findViewById(R.id.etLoginUser)).setText("13990000051");
		((EditText) act.findViewById(R.id.etLoginPwd)).setText("wrong");
		// Login requests counted beforehand, so the end can assert that exactly one more was sent.
		int logins = Collections.frequency(server.requests(), server.getPort() + " login");
		// Holding the monitor keeps the first login in flight, so the second click meets the busy
		// flag.
		synchronized (server) { // the stand-in answers once the test lets go of it
			act.findViewById(R.id.btnLogin).performClick();
			// Spins for at most 10 seconds until the click's login has started.
			long end = System.currentTimeMillis() + 10000;
			while (!engine.isLoggingIn() && System.currentTimeMillis() < end) {
				Thread.yield();
			}
			assertTrue(engine.isLoggingIn());
			// The second click only shows the submiting toast and sends no request, as the count
			// below confirms.
			act.findViewById(R.id.btnLogin).performClick();
			assertEquals(act.getString(R.string.submiting), TestApp.toast());
		}
		// After the monitor is released, waits for the flag to clear and the refusal toast.
		TestApp.await(() -> !engine.isLoggingIn() && "密码错误".equals(TestApp.toast()));
		assertEquals(logins + 1, Collections.frequency(server.requests(), server.getPort() + " login"));
		// A refused login stores no unumber and leaves the login screen open.
		assertEquals("", engine.getAppInfo().getUNumber());
		assertFalse(act.isFinishing());
	}
}
