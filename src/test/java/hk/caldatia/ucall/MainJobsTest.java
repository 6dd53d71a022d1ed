package hk.caldatia.ucall;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import hk.caldatia.ucall.actpre.LogoActivity;

@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

	@Before
	public void setUp() {
		// LocalActivityManager launches the pages through ActivityThread.startActivityNow, which on
		// SDK 35 asks the system's package manager for the SDK sandbox (not there under
		// Robolectric) unless that feature flag is off.
		com.android.sdksandbox.flags.FakeFeatureFlagsImpl flags = new com.android.sdksandbox.flags.FakeFeatureFlagsImpl(
				new com.android.sdksandbox.flags.FeatureFlagsImpl());
		flags.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS", flags);
	}

	/** A logged-in start: the splash hands on to the main screen, which is then built as started. */
	private MainFramentActivity startMain() {
		TestApp.loggedIn("13800000007", "100007", "secret", 5000);
		Activity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		TestApp.await(() -> Shadows.shadowOf(logo).peekNextStartedActivity() != null);
		Intent intent = Shadows.shadowOf(logo).getNextStartedActivity();
		assertEquals(MainFramentActivity.class.getName(), intent.getComponent().getClassName());
		MainFramentActivity main = Robolectric.buildActivity(MainFramentActivity.class, intent).setup().get();
		TestApp.await(() -> true);
		return main;
	}

	@Test
	public void navigation() {
		MainFramentActivity main = startMain();
		System.out.println(TestApp.screenText(main));
	}
}
