package hk.caldatia.ucall;

import static org.junit.Assert.*;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import hk.caldatia.ucall.actpre.LogoActivity;

@RunWith(RobolectricTestRunner.class)
public class HarnessSmokeTest {
	@Test
	public void firstStartOpensRegister() {
		UCallEngine engine = TestApp.start();
		ActivityController<LogoActivity> c = Robolectric.buildActivity(LogoActivity.class).setup();
		TestApp.await(() -> Shadows.shadowOf(c.get()).getNextStartedActivity() != null || c.get().isFinishing());
		System.out.println(TestApp.screenText(c.get()));
		assertTrue(c.get().isFinishing());
	}
	@Test
	public void loginAgainstStandIn() {
		UCallEngine engine = TestApp.loggedIn("13800000001", "100001", "secret", 1000);
		assertEquals("100001", engine.getAppInfo().getUNumber());
		System.out.println(engine.loadAccountInfo().result);
	}
}
