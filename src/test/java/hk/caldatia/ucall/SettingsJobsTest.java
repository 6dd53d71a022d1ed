package hk.caldatia.ucall;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.lang.reflect.Field;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import hk.caldatia.ucall.actmore.SystemSetActivity;
import hk.caldatia.ucall.dial.AddAnstelActivity;
import hk.caldatia.ucall.dial.AttachTelSetActivity;
import hk.caldatia.ucall.dial.AutoAnsActivity;
import hk.caldatia.ucall.dial.DefaultAreaActivity;
import hk.caldatia.ucall.dial.SwitchAnstelActivity;
import hk.caldatia.ucall.dial.SwitchCallModelActivity;
import hk.garlevel.ucall.data.SettingsStore;

/** The [settings] jobs, each reached from the main screen of a logged-in start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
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
		PHONE = String.format("1380%07d", name.getMethodName().hashCode() & 0xfffff);
		engine = TestApp.loggedIn(PHONE, "2" + PHONE.substring(4), "secret", 20000);
		settings = engine.getSettings();
		mainCtl = Robolectric.buildActivity(MainFramentActivity.class).setup();
		main = mainCtl.get();
		TestApp.await(() -> DialActivity.uiHandler != null);
		dial = ((UiHandler) DialActivity.uiHandler).activity;
		while (next() != null) {
		}
	}

	static Intent next() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static <T extends Activity> T open(Class<T> cls) {
		Intent intent = next();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	static String dialogText() {
		StringBuilder out = new StringBuilder();
		texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
		return out.toString();
	}

	static void texts(View v, StringBuilder out) {
		if (v instanceof TextView) {
			out.append(((TextView) v).getText()).append('\n');
		} else if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				texts(((android.view.ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		TestApp.await(() -> true);
	}

	static void clickDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		TestApp.await(() -> true);
	}

	@Test
	public void systemSettingsShowStoreAndActOnTheDialPad() {
		main.findViewById(R.id.tv_more_setting).performClick();
		SystemSetActivity set = open(SystemSetActivity.class);
		CheckBox voice = set.findViewById(R.id.cbKeyVoice), shake = set.findViewById(R.id.cbKeyVibrator);
		CheckBox notify = set.findViewById(R.id.cbNotify), music = set.findViewById(R.id.cbCallMusic);
		assertFalse(voice.isChecked());
		assertTrue(shake.isChecked());
		assertFalse(notify.isChecked());
		assertTrue(music.isChecked());

		ShadowVibrator.reset();
		click(dial, R.id.tv_key_5);
		assertTrue(Shadows.shadowOf(dial.vibrator).isVibrating());
		shake.performClick();
		voice.performClick();
		notify.performClick();
		music.performClick();
		TestApp.await(() -> true);
		assertFalse(settings.isCallKeyShake());
		assertTrue(settings.isCallKeyVoice());
		assertTrue(settings.isDialIcon());
		assertFalse(settings.isPlayDialingSound());
		ShadowVibrator.reset();
		click(dial, R.id.tv_key_5);
		assertFalse(Shadows.shadowOf(dial.vibrator).isVibrating());
		assertTrue(dial.anstelEnabled);

		click(set, R.id.back_act);
		assertTrue(set.isFinishing());
		SystemSetActivity again = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
		assertTrue(((CheckBox) again.findViewById(R.id.cbKeyVoice)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.cbKeyVibrator)).isChecked());
	}

	@Test
	public void answerNumbersSwitchOnTheHeaderAndInTheSwitchScreen() {
		click(dial, R.id.tv_dialkey_anstel);
		assertTrue(TestApp.screenText(open(AddAnstelActivity.class)).contains(PHONE + "\n绑定区号：未设置"));

		TestApp.server.account(PHONE).answerTels.add(ATTACH);
		engine.loadAccountInfo();
		settings.setMajorCityCode("北京-010");
		settings.setAttachCityCode("上海-021");
		click(dial, R.id.tv_dialkey_anstel);
		assertEquals("双号切换\n" + ATTACH, dial.anstelText.getText().toString());
		assertEquals("绑定区号\n021", dial.areaText.getText().toString());
		click(dial, R.id.tv_dialkey_anstel);
		assertEquals("双号切换\n" + PHONE, dial.anstelText.getText().toString());
		assertEquals("绑定区号\n010", dial.areaText.getText().toString());

		click(dial, R.id.ib_dialpad_more);
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_pop_anstelcode).performClick();
		SwitchAnstelActivity sw = open(SwitchAnstelActivity.class);
		assertTrue(((RadioButton) sw.findViewById(R.id.rb_registtel)).isChecked());
		assertTrue(TestApp.screenText(sw).contains("绑定区号：上海-021"));
		sw.findViewById(R.id.rb_attachtel).performClick();
		TestApp.await(() -> true);
		assertEquals(ATTACH, settings.getCurAnswerTelnum());
		assertFalse(((RadioButton) sw.findViewById(R.id.rb_registtel)).isChecked());
		assertEquals("双号切换\n" + ATTACH, dial.anstelText.getText().toString());
		assertEquals("绑定区号\n021", dial.areaText.getText().toString());

		click(sw, R.id.btn_modattachcode);
		Intent area = next();
		assertEquals(DefaultAreaActivity.class.getName(), area.getComponent().getClassName());
		assertFalse(area.getBooleanExtra("setmajor", true));
		click(sw, R.id.btn_modmajorcode);
		assertTrue(next().getBooleanExtra("setmajor", false));
	}

	/** The phone's SMS inbox: one message with the code the stand-in sent. */
	public static class Inbox extends ContentProvider {
		static String body;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { "date", "body" });
			c.addRow(new Object[] { String.valueOf(System.currentTimeMillis()), body });
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void attachNumberWithTheSmsCode() {
		click(dial, R.id.tv_dialkey_anstel);
		AddAnstelActivity add = open(AddAnstelActivity.class);
		click(add, R.id.btn_add_attachtel);
		AttachTelSetActivity at = open(AttachTelSetActivity.class);
		((EditText) at.findViewById(R.id.etTelnum)).setText(ATTACH);
		click(at, R.id.btnCaptcha);
		assertTrue(dialogText().contains(ATTACH));
		clickDialog(R.id.btnOk);
		TestApp.await(() -> TestApp.server.lastCode(ATTACH) != null && ShadowToast.getLatestToast() != null);
		assertEquals("验证码已发送", toast());

		Inbox.body = "尊敬的用户，您的验证码是：" + TestApp.server.lastCode(ATTACH) + "，五分钟内有效。";
		Robolectric.buildContentProvider(Inbox.class).create("sms");
		at.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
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
		Shadows.shadowOf(add).receiveResult(new Intent(add, AttachTelSetActivity.class), Activity.RESULT_OK, null);
		assertTrue(add.isFinishing());
	}

	@Test
	public void attachScreenChecks() throws Exception {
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
		String[][] cases = { { "1380000", at.getString(R.string.telnumError) }, { PHONE, "不能设置注册号" },
				{ ATTACH, "该号码已经设置过了" } };
		for (String[] c : cases) {
			for (int button : new int[] { R.id.btnCaptcha, R.id.btnSetTelnum }) {
				tel.setText(c[0]);
				click(at, button);
				assertEquals(c[1], toast());
			}
		}
		tel.setText("13900000033");
		click(at, R.id.btnSetTelnum);
		assertEquals(at.getString(R.string.inputCaptcha), toast());
		code.setText("000000");
		click(at, R.id.btnSetTelnum);
		TestApp.await(() -> !toast().equals(at.getString(R.string.inputCaptcha)));
		assertEquals("验证码错误", toast());
		assertNull(at.findViewById(R.id.tv_setsuccess_tel));

		Field busy = UCallEngine.class.getDeclaredField("settingAnswerTel");
		busy.setAccessible(true);
		busy.set(engine, true);
		click(at, R.id.btnSetTelnum);
		assertEquals(at.getString(R.string.submiting), toast());
		busy.set(engine, false);

		engine.getCaptchaLimiter().canAnstel();
		for (int i = 0; i < 5; i++) {
			engine.getCaptchaLimiter().recordAnstel();
		}
		click(at, R.id.btnCaptcha);
		assertEquals(at.getString(R.string.getCaptchaUpLimited), toast());

		ConnectivityManager cm = (ConnectivityManager) at.getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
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
		AutoAnsActivity auto = open(AutoAnsActivity.class);
		CheckBox box = auto.findViewById(R.id.cbAutoAns);
		TextView desc = auto.findViewById(R.id.tv_autoans_desc);
		assertTrue(box.isChecked());
		assertEquals("自动接听回拨等待界面的电话", desc.getText().toString());
		box.performClick();
		assertFalse(settings.isAutoAnswer());
		assertEquals("自动接听功能已关闭", desc.getText().toString());

		TextView plugin = auto.findViewById(R.id.btn_plugin_atuoans);
		assertEquals("安装", plugin.getText().toString());
		click(auto, R.id.btn_plugin_atuoans);
		Intent install = next();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertTrue(install.getData().getPath().endsWith(".apk"));

		PackageInfo pi = new PackageInfo();
		pi.packageName = "hk.caldatia.ucall.autoans";
		Shadows.shadowOf(auto.getPackageManager()).installPackage(pi);
		AutoAnsActivity reopened = Robolectric.buildActivity(AutoAnsActivity.class).setup().get();
		assertEquals("卸载", ((TextView) reopened.findViewById(R.id.btn_plugin_atuoans)).getText().toString());
		assertFalse(((CheckBox) reopened.findViewById(R.id.cbAutoAns)).isChecked());
		click(reopened, R.id.btn_plugin_atuoans);
		Intent remove = next();
		assertEquals(Intent.ACTION_DELETE, remove.getAction());
		assertEquals("package:hk.caldatia.ucall.autoans", remove.getDataString());
	}

	@Test
	public void callModelScreenAndHeaderToggle() {
		assertEquals("显号模式\n显号", dial.hideShowText.getText().toString());
		click(dial, R.id.ib_dialpad_more);
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_pop_callmodel).performClick();
		SwitchCallModelActivity model = open(SwitchCallModelActivity.class);
		CheckBox box = model.findViewById(R.id.cb_callmodel);
		assertTrue(box.isChecked());
		assertTrue(TestApp.screenText(model).contains("显示号码:" + PHONE));
		box.performClick();
		assertTrue(settings.isOpenVeryFree());
		assertTrue(TestApp.screenText(model).contains("隐号模式\n对方不显示您的号码"));
		click(model, R.id.back_act);
		assertTrue(model.isFinishing());
		mainCtl.pause().stop().restart().start().resume();
		TestApp.await(() -> true);
		assertEquals("通话模式\n隐号", dial.hideShowText.getText().toString());

		click(dial, R.id.tv_dialkey_hideshow);
		assertFalse(settings.isOpenVeryFree());
		assertEquals("当前已切为显号模式，名义资费0.15元/分", toast());
		assertEquals("显号模式\n显号", dial.hideShowText.getText().toString());
		click(dial, R.id.tv_dialkey_hideshow);
		assertEquals("当前已切为劲省模式，名义资费0.10元/分", toast());
	}

	static String rows(DefaultAreaActivity area) {
		ExpandableListView list = area.findViewById(R.id.elistview);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		StringBuilder out = new StringBuilder();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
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
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
	}

	@Test
	public void defaultAreaChosenThenUsedForDialling() {
		click(dial, R.id.tv_dialkey_area);
		DefaultAreaActivity area = open(DefaultAreaActivity.class);
		TestApp.await(() -> ((ExpandableListView) area.findViewById(R.id.elistview)).getExpandableListAdapter()
				.getGroupCount() == 9);
		assertTrue(TestApp.screenText(area).contains("无绑定区号"));
		search(area, "sz");
		assertEquals("广东:深圳 0755,;江苏:苏州 0512,;", rows(area));
		ExpandableListView list = area.findViewById(R.id.elistview);
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		TestApp.await(() -> true);
		assertTrue(dialogText().contains("深圳-0755\n将设置为绑定区号"));
		clickDialog(R.id.btnOk);
		assertEquals("深圳-0755", settings.getMajorCityCode());
		assertEquals("深圳-0755", ((TextView) area.findViewById(R.id.tv_citycode)).getText().toString());
		assertEquals("绑定区号\n0755", dial.areaText.getText().toString());

		dial.telNumEdit.setText("88889999");
		click(dial, R.id.ib_call);
		Intent call = next();
		assertEquals("075588889999", call.getStringExtra("mobileNum"));
	}

	@Test
	public void areaSearchMatching() {
		DefaultAreaActivity area = Robolectric.buildActivity(DefaultAreaActivity.class).setup().get();
		TestApp.await(() -> ((ExpandableListView) area.findViewById(R.id.elistview)).getExpandableListAdapter()
				.getGroupCount() == 9);
		for (String key : new String[] { "深圳", "shenzhen", "0755" }) {
			search(area, key);
			assertEquals(key, "广东:深圳 0755,;", rows(area));
		}
		for (String key : new String[] { "广东", "guangdong" }) {
			search(area, key);
			assertEquals(key, "广东:广州 020,深圳 0755,珠海 0756,东莞 0769,;", rows(area));
		}
		search(area, "gd");
		assertEquals("广东:广州 020,深圳 0755,珠海 0756,东莞 0769,;四川:成都 028,;", rows(area));
		search(area, "sz");
		assertEquals("广东:深圳 0755,;江苏:苏州 0512,;", rows(area));
		search(area, "zhou");
		assertEquals("广东:广州 020,;江苏:苏州 0512,;浙江:杭州 0571,温州 0577,;", rows(area));
		search(area, "qqq");
		assertEquals("", rows(area));
		assertEquals(View.VISIBLE, area.findViewById(R.id.empty).getVisibility());
		assertEquals("无条件选项", ((TextView) area.findViewById(R.id.empty)).getText().toString());
		click(area, R.id.ib_clear_searchkey);
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
		assertEquals("", ((EditText) area.findViewById(R.id.et_areasearch)).getText().toString());
		assertEquals(9, ((ExpandableListView) area.findViewById(R.id.elistview)).getExpandableListAdapter()
				.getGroupCount());
	}
}
