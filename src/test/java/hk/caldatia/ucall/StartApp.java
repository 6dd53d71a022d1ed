/*
 * Runs the app's start-up paths end to end and prints the visible texts of each screen: a start
 * with no account, the login view filled in and submitted, and a start after that log-in. TestApp
 * supplies the server, contacts and call log. The start helper builds whatever activity an intent
 * names, then lets the app run for 1.5 s before the screen is printed.
 */
package hk.caldatia.ucall;

import android.app.Activity;
import android.content.Intent;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import hk.caldatia.ucall.actpre.PrecursorActivity;

/**
 * The start command (README): runs the app from its launcher, LogoActivity, on Robolectric against
 * the server stand-in, and prints what each screen shows: a first start, a log-in on the login
 * view, and a start with a logged-in account.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		TestApp.start();
		// The phone's contacts and call log (Robolectric has no providers of its own for them).
		Robolectric.setupContentProvider(TestApp.ContactsProvider.class, ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(TestApp.CallLogProvider.class, CallLog.AUTHORITY);
		TestApp.addContact("张三", "139 1234 5678");
		TestApp.addContact("Alice Wong", "+86 137-0000-1111");
		Activity register = start(TestApp.splash());
		show("First start", register);

		// The account the form below logs in with, added only after the first start has been
		// shown.
		TestApp.server.addAccount("13800138000", "100001", "123456", 5000);
		Intent loginView = new Intent(register, PrecursorActivity.class).putExtra("whichView", 4);
		PrecursorActivity login = Robolectric.buildActivity(PrecursorActivity.class, loginView).setup().get();
		show("Login view", login);
		((EditText) login.findViewById(R.id.etLoginUser)).setText("13800138000");
		((EditText) login.findViewById(R.id.etLoginPwd)).setText("123456");
		System.out.println("> types 13800138000 / 123456 and taps 登录");
		login.findViewById(R.id.btnLogin).performClick();
		// A refused log-in shows a toast instead of starting an activity, so either one ends the
		// wait.
		TestApp.await(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("toast: " + TestApp.toast());
		}
		show("After log-in", start(Shadows.shadowOf(login).getNextStartedActivity()));

		// Same launcher path as the first start, now taken after the log-in above.
		Activity main = start(TestApp.splash());
		show("Start with the logged-in account", main);
	}

	private static Activity start(Intent intent) {
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
			// Keeps idling the main looper for 1.5 s of real time, so answers from worker threads
			// reach the screen before it is printed.
			long shown = System.currentTimeMillis() + 1500;
			TestApp.await(() -> System.currentTimeMillis() > shown);
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void show(String title, Activity activity) {
		System.out.println("==== " + title + ": " + activity.getClass().getSimpleName() + " ====");
		System.out.print(TestApp.screenText(activity));
	}
}
