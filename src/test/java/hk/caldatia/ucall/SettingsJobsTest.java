/*
 * Exercises the call-settings screens from a logged-in start and checks both their views and the
 * SettingsStore they write. Before each test, startLoggedIn logs in a fresh account through
 * TestApp.loggedIn, sets up MainFramentActivity, waits for DialActivity.uiHandler to take the dial
 * activity from it, and clears recorded started intents so nextStarted returns only those the test
 * fires. Screens are reached by clicks on the dial screen or its popup menu and picked up with
 * TestApp.open. click and clickDialog follow every click with an always-true await, and rows
 * flattens the area list into one string so each search is checked by a single assertion.
 */
package hk.caldatia.ucall;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import hk.caldatia.ucall.actmore.SystemSetActivity;
import hk.caldatia.ucall.dial.AddAnstelActivity;
import hk.caldatia.ucall.dial.AttachTelSetActivity;
import hk.caldatia.ucall.dial.AutoAnsActivity;
import hk.caldatia.ucall.dial.DefaultAreaActivity;
import hk.caldatia.ucall.dial.SwitchAnstelActivity;
import hk.caldatia.ucall.dial.SwitchCallModelActivity;
import hk.garlevel.ucall.data.SettingsStore;

/** The call settings screens, each reached from the main screen of a logged-in start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
	/**
	 * A second number, used as the attach and answer number throughout.
	 */
	static final String ATTACH = "13900000022";
	@Rule
	public TestName name = new TestName();
	String PHONE;
	UCallEngine engine;
	SettingsStore settings;
	ActivityController<MainFramentActivity> mainCtl;
	MainFramentActivity main;
	DialActivity dial;

	@Before
	public void startLoggedIn() {
		// hashCode & 0xfffff lies in 0 to 1048575, at most 7 digits, zero-padded after 1380 to 11
		// digits; a masked value of 12345 gives 13800012345 and unumber 20012345, so tests seldom
		// share an account on the shared server.
		PHONE = String.format("1380%07d", name.getMethodName().hashCode() & 0xfffff);
		engine = TestApp.loggedIn(PHONE, "2" + PHONE.substring(4), "secret", 20000);
		settings = engine.getSettings();
		mainCtl = Robolectric.buildActivity(MainFramentActivity.class).setup();
		main = mainCtl.get();
		// uiHandler is static and set once the dial screen inside main exists, so the test waits
		// for it and takes the activity from it.
		TestApp.await(() -> DialActivity.uiHandler != null);
		dial = ((UiHandler) DialActivity.uiHandler).activity;
		TestApp.clearStarted();
	}

	/**
	 * Text of the most recently shown dialog's window.
	 */
	static String dialogText() {
		return TestApp.screenText(ShadowDialog.getLatestDialog().getWindow());
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// The always-true condition makes the await a pause for work posted by the click rather
		// than a wait for a result.
		TestApp.await(() -> true);
	}

	static void clickDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		TestApp.await(() -> true);
	}

	@Test
	public void systemSettingsShowAndStoreTheirValues() {
		main.findViewById(R.id.tv_more_setting).performClick();
		SystemSetActivity set = TestApp.open(SystemSetActivity.class);
		CheckBox voice = set.findViewById(R.id.cbKeyVoice), shake = set.findViewById(R.id.cbKeyVibrator);
		CheckBox notify = set.findViewById(R.id.cbNotify), music = set.findViewById(R.id.cbCallMusic);
		// Defaults for a fresh login: key voice off, vibrate on, notify off, call music on.
		assertFalse(voice.isChecked());
		assertTrue(shake.isChecked());
		assertFalse(notify.isChecked());
		assertTrue(music.isChecked());

		// Each click flips one box: notify maps to isDialIcon and call music to
		// isPlayDialingSound.
		shake.performClick();
		voice.performClick();
		notify.performClick();
		music.performClick();
		TestApp.await(() -> true);
		assertFalse(settings.isCallKeyShake());
		assertTrue(settings.isCallKeyVoice());
		assertTrue(settings.isDialIcon());
		assertFalse(settings.isPlayDialingSound());

		click(set, R.id.back_act);
		assertTrue(set.isFinishing());
		// A new instance reads the boxes back from the store, proving the values were saved.
		SystemSetActivity again = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
		assertTrue(((CheckBox) again.findViewById(R.id.cbKeyVoice)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.cbKeyVibrator)).isChecked());
	}

	@Test
	public void answerNumbersAddScreenAndSwitchScreen() {
		click(dial, R.id.tv_dialkey_anstel);
		// With no attach number yet the screen shows only PHONE with the area unset.
		assertTrue(TestApp.screenText(TestApp.open(AddAnstelActivity.class)).contains(PHONE + "\n绑定区号：未设置"));

		// The attach number is added on the server and pulled into the settings through
		// loadAccountInfo.
		TestApp.server.account(PHONE).answerTels.add(ATTACH);
		engine.loadAccountInfo();
		settings.setMajorCityCode("北京-010");
		settings.setAttachCityCode("上海-021");

		click(dial, R.id.ib_dialpad_more);
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_pop_anstelcode).performClick();
		SwitchAnstelActivity sw = TestApp.open(SwitchAnstelActivity.class);
		assertTrue(((RadioButton) sw.findViewById(R.id.rb_registtel)).isChecked());
		assertTrue(TestApp.screenText(sw).contains("绑定区号：上海-021"));
		// Choosing the attach number makes it current, and the dial header shows it with the
		// attach city's code 021, not the major city's 010.
		sw.findViewById(R.id.rb_attachtel).performClick();
		TestApp.await(() -> true);
		assertEquals(ATTACH, settings.getCurAnswerTelnum());
		assertFalse(((RadioButton) sw.findViewById(R.id.rb_registtel)).isChecked());
		assertEquals("双号切换\n" + ATTACH, dial.anstelText.getText().toString());
		assertEquals("绑定区号\n021", dial.areaText.getText().toString());

		// Attach-code button starts the area screen with setmajor false, major-code button with
		// true; each getBooleanExtra default is the opposite, so a missing extra fails.
		click(sw, R.id.btn_modattachcode);
		Intent area = TestApp.nextStarted();
		assertEquals(DefaultAreaActivity.class.getName(), area.getComponent().getClassName());
		assertFalse(area.getBooleanExtra("setmajor", true));
		click(sw, R.id.btn_modmajorcode);
		assertTrue(TestApp.nextStarted().getBooleanExtra("setmajor", false));
	}

	@Test
	public void attachNumberWithTheSmsCode() {
		// Registers TestApp.SmsStore under authority sms so the screen can read the code from a
		// received message.
		Robolectric.setupContentProvider(TestApp.SmsStore.class, "sms");
		click(dial, R.id.tv_dialkey_anstel);
		AddAnstelActivity add = TestApp.open(AddAnstelActivity.class);
		click(add, R.id.btn_add_attachtel);
		AttachTelSetActivity at = TestApp.open(AttachTelSetActivity.class);
		((EditText) at.findViewById(R.id.etTelnum)).setText(ATTACH);
		click(at, R.id.btnCaptcha);
		assertTrue(dialogText().contains(ATTACH));
		// The confirmation dialog names the number; OK sends the code request.
		clickDialog(R.id.btnOk);
		TestApp.await(() -> TestApp.server.lastCode(ATTACH) != null && TestApp.toast() != null);
		assertEquals("验证码已发送", TestApp.toast());

		// The code sits inside message text; the screen must pull it out into etCaptcha.
		TestApp.receiveSms("尊敬的用户，您的验证码是：" + TestApp.server.lastCode(ATTACH) + "，五分钟内有效。");
		EditText code = at.findViewById(R.id.etCaptcha);
		TestApp.await(() -> code.getText().length() > 0);
		assertEquals(TestApp.server.lastCode(ATTACH), code.getText().toString());

		click(at, R.id.btnSetTelnum);
		TestApp.await(() -> at.findViewById(R.id.tv_setsuccess_tel) != null);
		assertEquals("你当前设置的接听号码为：" + ATTACH, ((TextView) at.findViewById(R.id.tv_setsuccess_tel)).getText().toString());
		assertEquals(ATTACH, settings.getAttachTelnum());
		assertTrue(TestApp.server.account(PHONE).answerTels.contains(ATTACH));
		click(at, R.id.back_act);
		assertTrue(at.isFinishing());
		// Returning RESULT_OK from the attach screen makes the add screen finish too.
		Shadows.shadowOf(add).receiveResult(new Intent(add, AttachTelSetActivity.class), Activity.RESULT_OK, null);
		assertTrue(add.isFinishing());
	}

	@Test
	public void attachScreenChecks() {
		// Preset as attach and answer number, so the field offers it and a second attempt is
		// refused as a duplicate.
		settings.setAttachTelnum(ATTACH);
		settings.addAnswerTelnum(ATTACH);
		AttachTelSetActivity at = Robolectric.buildActivity(AttachTelSetActivity.class).setup().get();
		AutoCompleteTextView tel = at.findViewById(R.id.etTelnum);
		EditText code = at.findViewById(R.id.etCaptcha);
		boolean offered = false;
		for (int i = 0; i < tel.getAdapter().getCount(); i++) {
			offered |= ATTACH.equals(tel.getAdapter().getItem(i));
		}
		assertTrue(offered);
		// A too-short number, the registered number and an already-set number, each tried on both
		// buttons with the same toast expected.
		String[][] cases = { { "1380000", at.getString(R.string.telnumError) }, { PHONE, "不能设置注册号" },
				{ ATTACH, "该号码已经设置过了" } };
		for (String[] c : cases) {
			for (int button : new int[] { R.id.btnCaptcha, R.id.btnSetTelnum }) {
				tel.setText(c[0]);
				click(at, button);
				assertEquals(c[1], TestApp.toast());
			}
		}
		// A valid new number without a code asks for the code; with 000000 the server refuses and
		// no success view appears.
		tel.setText("13900000033");
		click(at, R.id.btnSetTelnum);
		assertEquals(at.getString(R.string.inputCaptcha), TestApp.toast());
		code.setText("000000");
		click(at, R.id.btnSetTelnum);
		// Waits until the toast changes from the input prompt to the server's reply.
		TestApp.await(() -> !TestApp.toast().equals(at.getString(R.string.inputCaptcha)));
		assertEquals("验证码错误", TestApp.toast());
		assertNull(at.findViewById(R.id.tv_setsuccess_tel));

		// Setting the private flag makes the engine look busy, so the click only shows the
		// submiting toast; it is cleared again afterwards.
		ReflectionHelpers.setField(engine, "settingAnswerTel", true);
		click(at, R.id.btnSetTelnum);
		assertEquals(at.getString(R.string.submiting), TestApp.toast());
		ReflectionHelpers.setField(engine, "settingAnswerTel", false);

		engine.getCaptchaLimiter().canAnstel(); // starts today's count, which the records then fill
		// Five records reach the daily limit, so the next code request is refused with the limit
		// toast.
		for (int i = 0; i < 5; i++) {
			engine.getCaptchaLimiter().recordAnstel();
		}
		click(at, R.id.btnCaptcha);
		assertEquals(at.getString(R.string.getCaptchaUpLimited), TestApp.toast());

		// With the network off, the click opens a new dialog instead of sending.
		TestApp.network(false);
		Dialog before = ShadowDialog.getLatestDialog();
		click(at, R.id.btnSetTelnum);
		Dialog noNet = ShadowDialog.getLatestDialog();
		assertNotSame(before, noNet);
		assertTrue(noNet.isShowing());
	}

	@Test
	public void autoAnswerSettingAndPlugin() {
		click(dial, R.id.ib_dialpad_more);
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_pop_autoanswer).performClick();
		AutoAnsActivity auto = TestApp.open(AutoAnsActivity.class);
		CheckBox box = auto.findViewById(R.id.cbAutoAns);
		TextView desc = auto.findViewById(R.id.tv_autoans_desc);
		// Auto answer is on by default; one click turns the setting and its description off.
		assertTrue(box.isChecked());
		assertEquals("自动接听回拨等待界面的电话", desc.getText().toString());
		box.performClick();
		assertFalse(settings.isAutoAnswer());
		assertEquals("自动接听功能已关闭", desc.getText().toString());

		TextView plugin = auto.findViewById(R.id.btn_plugin_atuoans);
		// Without the plugin the button reads install, and its click opens an .apk with
		// ACTION_VIEW.
		assertEquals("安装", plugin.getText().toString());
		click(auto, R.id.btn_plugin_atuoans);
		Intent install = TestApp.nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertTrue(install.getData().getPath().endsWith(".apk"));

		// Registering the package with the shadow PackageManager makes a fresh screen show
		// uninstall with the box unchecked, and its click starts ACTION_DELETE for that package.
		PackageInfo pi = new PackageInfo();
		pi.packageName = "hk.caldatia.ucall.autoans";
		Shadows.shadowOf(auto.getPackageManager()).installPackage(pi);
		AutoAnsActivity reopened = Robolectric.buildActivity(AutoAnsActivity.class).setup().get();
		assertEquals("卸载", ((TextView) reopened.findViewById(R.id.btn_plugin_atuoans)).getText().toString());
		assertFalse(((CheckBox) reopened.findViewById(R.id.cbAutoAns)).isChecked());
		click(reopened, R.id.btn_plugin_atuoans);
		Intent remove = TestApp.nextStarted();
		assertEquals(Intent.ACTION_DELETE, remove.getAction());
		assertEquals("package:hk.caldatia.ucall.autoans", remove.getDataString());
	}

	@Test
	public void callModelScreenAndHeaderToggle() {
		assertEquals("显号模式\n显号", dial.hideShowText.getText().toString());
		click(dial, R.id.ib_dialpad_more);
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_pop_callmodel).performClick();
		SwitchCallModelActivity model = TestApp.open(SwitchCallModelActivity.class);
		CheckBox box = model.findViewById(R.id.cb_callmodel);
		assertTrue(box.isChecked());
		assertTrue(TestApp.screenText(model).contains("显示号码:" + PHONE));
		// Checking the box turns on isOpenVeryFree and changes the screen's mode text.
		box.performClick();
		assertTrue(settings.isOpenVeryFree());
		assertTrue(TestApp.screenText(model).contains("隐号模式\n对方不显示您的号码"));
		click(model, R.id.back_act);
		assertTrue(model.isFinishing());
		// The header is checked only after main goes through a full pause-to-resume pass.
		mainCtl.pause().stop().restart().start().resume();
		TestApp.await(() -> true);
		assertEquals("通话模式\n隐号", dial.hideShowText.getText().toString());
	}

	/**
	 * Each group gives "name:" then each child with a trailing comma, then ";"; no groups give an
	 * empty string.
	 */
	static String rows(DefaultAreaActivity area) {
		ExpandableListView list = area.findViewById(R.id.elistview);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		StringBuilder out = new StringBuilder();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			// A null convertView makes the adapter build fresh views, read only for their text.
			View group = adapter.getGroupView(g, false, null, list);
			out.append(((TextView) group.findViewById(R.id.tv_areagroup_name)).getText()).append(':');
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				View child = adapter.getChildView(g, c, false, null, list);
				out.append(((TextView) child.findViewById(R.id.tv_areachild_name)).getText()).append(',');
			}
			out.append(';');
		}
		return out.toString();
	}

	static void search(DefaultAreaActivity area, String key) {
		((EditText) area.findViewById(R.id.et_areasearch)).setText(key);
		// Advances the main looper's clock by 350 ms, so filtering the text change posted with a
		// delay runs.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
	}

	@Test
	public void defaultAreaChosenThenUsedForDialling() {
		click(dial, R.id.tv_dialkey_area);
		DefaultAreaActivity area = TestApp.open(DefaultAreaActivity.class);
		// Waits until the list holds all 9 province groups.
		TestApp.await(() -> ((ExpandableListView) area.findViewById(R.id.elistview)).getExpandableListAdapter()
				.getGroupCount() == 9);
		assertTrue(TestApp.screenText(area).contains("无绑定区号"));
		// sz matches the initials of both Shenzhen and Suzhou.
		search(area, "sz");
		assertEquals("广东:深圳 0755,;江苏:苏州 0512,;", rows(area));
		ExpandableListView list = area.findViewById(R.id.elistview);
		// Clicks the first child of the first group through its flat list position.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		TestApp.await(() -> true);
		assertTrue(dialogText().contains("深圳-0755\n将设置为绑定区号"));
		clickDialog(R.id.btnOk);
		assertEquals("深圳-0755", settings.getMajorCityCode());
		assertEquals("深圳-0755", ((TextView) area.findViewById(R.id.tv_citycode)).getText().toString());
		assertEquals("绑定区号\n0755", dial.areaText.getText().toString());

		dial.telNumEdit.setText("88889999");
		click(dial, R.id.ib_call);
		Intent call = TestApp.nextStarted();
		// The local number 88889999 is dialled with the chosen major code 0755 in front:
		// 075588889999.
		assertEquals("075588889999", call.getStringExtra("mobileNum"));
	}

	@Test
	public void areaSearchMatching() {
		DefaultAreaActivity area = Robolectric.buildActivity(DefaultAreaActivity.class).setup().get();
		TestApp.await(() -> ((ExpandableListView) area.findViewById(R.id.elistview)).getExpandableListAdapter()
				.getGroupCount() == 9);
		// Chinese name, full pinyin and area code each match the single city.
		for (String key : new String[] { "深圳", "shenzhen", "0755" }) {
			search(area, key);
			assertEquals(key, "广东:深圳 0755,;", rows(area));
		}
		// Matching a province lists all of its cities.
		for (String key : new String[] { "广东", "guangdong" }) {
			search(area, key);
			assertEquals(key, "广东:广州 020,深圳 0755,珠海 0756,东莞 0769,;", rows(area));
		}
		// gd matches Guangdong by initials and Chengdu because chengdu contains "gd".
		search(area, "gd");
		assertEquals("广东:广州 020,深圳 0755,珠海 0756,东莞 0769,;四川:成都 028,;", rows(area));
		// zhou matches cities by pinyin, so only Guangzhou is shown from Guangdong.
		search(area, "zhou");
		assertEquals("广东:广州 020,;江苏:苏州 0512,;浙江:杭州 0571,温州 0577,;", rows(area));
		// No match leaves no groups and shows the empty view.
		search(area, "qqq");
		assertEquals("", rows(area));
		assertEquals(View.VISIBLE, area.findViewById(R.id.empty).getVisibility());
		assertEquals("无条件选项", ((TextView) area.findViewById(R.id.empty)).getText().toString());
		// The clear button empties the key, and after the delay all 9 groups return.
		click(area, R.id.ib_clear_searchkey);
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
		assertEquals("", ((EditText) area.findViewById(R.id.et_areasearch)).getText().toString());
		assertEquals(9, ((ExpandableListView) area.findViewById(R.id.elistview)).getExpandableListAdapter()
				.getGroupCount());
	}
}
