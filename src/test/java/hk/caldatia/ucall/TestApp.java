package hk.caldatia.ucall;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import hk.garlevel.ucall.data.CallManager;
import hk.garlevel.ucall.data.TipsDatabase;
import hk.garlevel.ucall.data.TipsDbHelper;
import standin.UCallServer;

/**
 * Test harness: the server stand-in on 127.0.0.1 (and on 9600 for servers.example), the app's
 * address settings pointed at it, and the app's singletons built anew for each test, as a fresh
 * process would have them.
 */
public final class TestApp {

	public static final UCallServer server = startServer();

	private TestApp() {
	}

	private static UCallServer startServer() {
		UCallServer s = new UCallServer();
		try {
			s.start();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		s.listenAlso(9600);
		return s;
	}

	/** Call first in @Before: points the app at the stand-in and starts it as a new process would. */
	public static UCallEngine start() {
		UCallApplication app = (UCallApplication) RuntimeEnvironment.getApplication();
		String address = "127.0.0.1:" + server.getPort();
		for (String prefs : new String[] { "IHttpServerUrl", "InfoServerUrl" }) {
			app.getSharedPreferences(prefs, 0).edit().putString("curServerUrl", address)
					.putString("serverUrlList", "[\"" + address + "\"]").commit();
		}
		set(UCallApplication.class, "engine", null);
		set(UCallEngine.class, "instance", null);
		set(DialActivity.class, "uiHandler", null);
		set(MainFramentActivity.class, "slidingMenu", null);
		set(RechargeActivity.class, "handler", null);
		set(ContactActivity.class, "handler", null);
		set(hk.garlevel.ucall.download.ContactLoader.class, "cachedContacts", null);
		set(hk.garlevel.ucall.view.ToastUtil.class, "toast", null);
		CallManager.enabled = true;
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.onCreate();
		TipsDatabase.dbHelper = new TipsDbHelper();
		return UCallApplication.getEngine();
	}

	/** An account the stand-in knows, logged in through the engine as the login screen does. */
	public static UCallEngine loggedIn(String phone, String unumber, String password, int balanceCents) {
		UCallEngine engine = start();
		if (server.account(phone) == null) {
			server.addAccount(phone, unumber, password, balanceCents);
		}
		if (!"success".equals(engine.login(phone, password).result)) {
			throw new IllegalStateException("stand-in refused the test account");
		}
		return engine;
	}

	/** Runs the main looper until the condition holds, while worker threads answer (10 s at most). */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The texts a user sees on the activity's screen, one per line. */
	public static String screenText(Activity activity) {
		StringBuilder out = new StringBuilder();
		collect(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewAnimator) {
			collect(((ViewAnimator) view).getCurrentView(), out);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	private static void set(Class<?> owner, String name, Object value) {
		try {
			Field field = owner.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
