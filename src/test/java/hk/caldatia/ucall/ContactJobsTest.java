package hk.caldatia.ucall;

import static org.junit.Assert.*;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hk.caldatia.ucall.actother.CallingActivity;
import hk.caldatia.ucall.actpre.LogoActivity;
import hk.garlevel.ucall.view.LetterListener;

/** The contacts page (second tab of the main screen): list, search, letter index, call from a row. */
@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {

	/**
	 * Robolectric has no contacts provider. This one keeps raw contacts with a name and a phone
	 * number, written as RawContacts and Data rows, and answers the data/phones query with the sort
	 * key the system provider gives in a Chinese locale ("ZHANG 张 SAN 三"), in sort-key order; it
	 * notifies the contacts URI on a change.
	 */
	public static class ContactsProvider extends ContentProvider {
		private final Map<Long, String> names = new HashMap<>();
		private final List<long[]> phones = new ArrayList<>();
		private final List<String> numbers = new ArrayList<>();
		private long lastId;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues v) {
			long id = ++lastId;
			if (uri.equals(Data.CONTENT_URI) && StructuredName.CONTENT_ITEM_TYPE.equals(v.getAsString(Data.MIMETYPE))) {
				names.put(v.getAsLong(Data.RAW_CONTACT_ID), v.getAsString(StructuredName.DISPLAY_NAME));
			} else if (uri.equals(Data.CONTENT_URI) && Phone.CONTENT_ITEM_TYPE.equals(v.getAsString(Data.MIMETYPE))) {
				phones.add(new long[] { id, v.getAsLong(Data.RAW_CONTACT_ID) });
				numbers.add(v.getAsString(Phone.NUMBER));
			} else if (!uri.equals(ContactsContract.RawContacts.CONTENT_URI)) {
				throw new UnsupportedOperationException(uri.toString());
			}
			getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
			return ContentUris.withAppendedId(uri, id);
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			if (!uri.equals(Phone.CONTENT_URI) || selection != null) {
				throw new UnsupportedOperationException(uri + " " + selection);
			}
			List<Object[]> rows = new ArrayList<>();
			for (int i = 0; i < phones.size(); i++) {
				long[] p = phones.get(i);
				String name = names.get(p[1]);
				Object[] row = new Object[projection.length];
				for (int c = 0; c < projection.length; c++) {
					switch (projection[c]) {
					case Phone._ID: row[c] = p[0]; break;
					case Phone.DISPLAY_NAME: row[c] = name; break;
					case Phone.NUMBER: row[c] = numbers.get(i); break;
					case Phone.SORT_KEY_PRIMARY: row[c] = sortKey(name); break;
					case Phone.RAW_CONTACT_ID: case Phone.CONTACT_ID: row[c] = p[1]; break;
					default: row[c] = null;
					}
				}
				rows.add(row);
			}
			int key = java.util.Arrays.asList(projection).indexOf(Phone.SORT_KEY_PRIMARY);
			rows.sort((a, b) -> String.CASE_INSENSITIVE_ORDER.compare((String) a[key], (String) b[key]));
			MatrixCursor cursor = new MatrixCursor(projection);
			rows.forEach(cursor::addRow);
			return cursor;
		}

		private static String sortKey(String name) {
			StringBuilder key = new StringBuilder();
			boolean han = false;
			for (char ch : name.toCharArray()) {
				String[] py = PinyinHelper.toHanyuPinyinStringArray(ch);
				if (py != null && py.length > 0) {
					key.append(key.length() > 0 ? " " : "").append(py[0].replaceAll("\\d", "").toUpperCase()).append(' ').append(ch);
				} else {
					key.append(han ? " " : "").append(ch);
				}
				han = py != null && py.length > 0;
			}
			return key.toString();
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			throw new UnsupportedOperationException();
		}

		@Override
		public int update(Uri uri, ContentValues v, String selection, String[] args) {
			throw new UnsupportedOperationException();
		}
	}

	private UCallEngine engine;

	@Before
	public void setUp() {
		engine = TestApp.loggedIn("13912340000", "200009", "pw1234", 5000);
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		addContact("张三", "139 1234 5678");
		addContact("Alice Wong", "+86 137-0000-1111");
		addContact("Bob", "88886666");
	}

	static void addContact(String name, String number) {
		android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		long raw = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
		ContentValues v = new ContentValues();
		v.put(Data.RAW_CONTACT_ID, raw);
		v.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		v.put(StructuredName.DISPLAY_NAME, name);
		resolver.insert(Data.CONTENT_URI, v);
		v.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		v.remove(StructuredName.DISPLAY_NAME);
		v.put(Phone.NUMBER, number);
		resolver.insert(Data.CONTENT_URI, v);
	}

	/** The logged-in start: the splash opens the main screen; its contacts tab shows the page, a child activity. */
	private static ContactActivity openContacts() {
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		TestApp.await(() -> Shadows.shadowOf(logo).peekNextStartedActivity() != null);
		Intent start = Shadows.shadowOf(logo).getNextStartedActivity();
		assertEquals(MainFramentActivity.class.getName(), start.getComponent().getClassName());
		MainFramentActivity main = Robolectric.buildActivity(MainFramentActivity.class, start).setup().get();
		main.findViewById(R.id.tab_contact).performClick();
		ContactActivity page = ((ContactHandler) ContactActivity.handler).activity;
		assertSame(main, page.parentActivity);
		TestApp.await(() -> page.contacts != null && page.listView.getCount() == page.contacts.size() && page.listView.getChildCount() > 0);
		return page;
	}

	/** "name number" of each row of the list, with its section letter when one shows. */
	private static String rows(ContactActivity page) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < page.listView.getCount(); i++) {
			View row = page.adapter.getView(i, null, page.listView);
			TextView letter = row.findViewById(R.id.txt_letter);
			out.append(letter.getVisibility() == View.VISIBLE ? letter.getText() + ":" : "")
					.append(((TextView) row.findViewById(R.id.txt_name)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.txt_connum)).getText()).append(';');
		}
		return out.toString();
	}

	private static void idle(long ms) {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void listsContactsServiceLineFirstAndReloadsOnChange() {
		TestApp.server.setDict("servicetel", ""); // none in the dictionary: the code's fallback number
		ContactActivity page = openContacts();
		assertEquals("#:免费客服 075500000000;A:Alice Wong 13700001111;B:Bob 88886666;Z:张三 13912345678;", rows(page));

		addContact("李四", "13600002222");
		TestApp.await(() -> page.listView.getCount() == 5);
		assertEquals("#:免费客服 075500000000;A:Alice Wong 13700001111;B:Bob 88886666;L:李四 13600002222;Z:张三 13912345678;",
				rows(page));

		// A start asks the dictionary and stores its number; the service line of a later start shows it.
		TestApp.server.setDict("servicetel", "075588889999");
		TestApp.start();
		openContacts();
		TestApp.await(() -> "075588889999".equals(UCallApplication.getEngine().getAppInfo().getServicePhone()));
		TestApp.start();
		assertTrue(rows(openContacts()).startsWith("#:免费客服 075588889999;A:Alice Wong"));
	}

	@Test
	public void searchShowsBarAndFiltersAfterTheDelay() {
		ContactActivity page = openContacts();
		InputMethodManager imm = (InputMethodManager) page.getSystemService(Context.INPUT_METHOD_SERVICE);
		page.findViewById(R.id.ib_contact_search).performClick();
		assertEquals(View.VISIBLE, page.searchLayout.getVisibility());
		assertTrue(Shadows.shadowOf(imm).isSoftInputVisible());

		page.searchEdit.setText("zs");
		idle(400);
		assertEquals(4, page.listView.getCount());
		idle(100);
		TestApp.await(() -> page.listView.getCount() == 1);
		assertEquals("Z:张三 13912345678;", rows(page));

		page.findViewById(R.id.ib_contact_search).performClick();
		assertEquals(View.GONE, page.searchLayout.getVisibility());
		assertFalse(Shadows.shadowOf(imm).isSoftInputVisible());

		page.findViewById(R.id.ib_contact_add).performClick();
		Intent add = Shadows.shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, add.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, add.getData());
	}

	@Test
	public void searchMatchesNamePinyinInitialsAndNumber() {
		ContactActivity page = openContacts();
		String[][] cases = { { "Alice", "Alice Wong" }, { "张", "张三" }, { "zhang", "张三" }, { "ZHANG", "张三" },
				{ "aw", "Alice Wong" }, { "zs", "张三" }, { "1111", "Alice Wong" }, { "8666", "Bob" }, { "xyz", "" } };
		for (String[] c : cases) {
			page.searchEdit.setText(c[0]);
			idle(500);
			StringBuilder found = new StringBuilder();
			for (int i = 0; i < page.contacts.size(); i++) {
				found.append(i > 0 ? "," : "").append(page.contacts.get(i).getContactName());
			}
			assertEquals(c[0], c[1], found.toString());
		}
		assertEquals(0, page.listView.getCount());

		page.searchEdit.setText("Ali");
		idle(500);
		TestApp.await(() -> page.listView.getChildCount() == 1);
		Spanned name = (Spanned) ((TextView) page.listView.getChildAt(0).findViewById(R.id.txt_name)).getText();
		ForegroundColorSpan[] spans = name.getSpans(0, name.length(), ForegroundColorSpan.class);
		assertEquals(1, spans.length);
		assertEquals(3, name.getSpanEnd(spans[0]) - name.getSpanStart(spans[0]));
	}

	@Test
	public void letterIndexJumpsToSectionAndHidesItsLetter() throws Exception {
		for (int i = 10; i < 22; i++) {
			addContact("Kevin " + i, "137000000" + i);
		}
		ContactActivity page = openContacts();
		View letters = page.findViewById(R.id.letterView);
		long t = SystemClock.uptimeMillis();
		letters.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, letters.getHeight() / 2, 0));
		assertEquals(View.GONE, page.letterHint.getVisibility());

		java.lang.reflect.Field f = letters.getClass().getDeclaredField("listener");
		f.setAccessible(true);
		((LetterListener) f.get(letters)).onLetterSelected("K");
		assertEquals(View.VISIBLE, page.letterHint.getVisibility());
		assertEquals("K", page.letterHint.getText().toString());
		TestApp.await(() -> page.listView.getFirstVisiblePosition() == 3);
		idle(1000);
		assertEquals(View.GONE, page.letterHint.getVisibility());
	}

	/** The row of this list position among those shown. */
	private static View row(ContactActivity page, int position) {
		return page.listView.getChildAt(position - page.listView.getFirstVisiblePosition());
	}

	@Test
	public void rowExpandsAndCallsThroughTheDialRules() {
		ContactActivity page = openContacts();
		row(page, 2).findViewById(R.id.relative).performClick(); // Bob, 88886666: a local number
		idle(20);
		assertEquals(View.VISIBLE, row(page, 2).findViewById(R.id.linear_other).getVisibility());
		assertEquals(View.GONE, row(page, 1).findViewById(R.id.linear_other).getVisibility());

		row(page, 2).findViewById(R.id.linear_call).performClick();
		assertArrayEquals(new long[] { 0, 40 }, Shadows.shadowOf(page.vibrator).getPattern());
		assertEquals(page.getString(R.string.add_area), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertNull(Shadows.shadowOf(page).getNextStartedActivity());

		engine.getSettings().setCurCityCode("深圳-0755");
		row(page, 2).findViewById(R.id.linear_call).performClick();
		Intent call = Shadows.shadowOf(page).getNextStartedActivity();
		assertEquals("hk.garlevel.ucall.UCallDial", call.getAction());
		assertEquals(CallingActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("075588886666", call.getStringExtra("mobileNum"));
		Robolectric.buildActivity(CallingActivity.class, call).setup();
		TestApp.await(() -> TestApp.server.callbacks().stream().anyMatch(c -> c[1].contains("075588886666")));

		row(page, 2).findViewById(R.id.relative).performClick();
		idle(20);
		assertEquals(View.GONE, row(page, 2).findViewById(R.id.linear_other).getVisibility());

		ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		row(page, 1).findViewById(R.id.relative).performClick();
		idle(20);
		row(page, 1).findViewById(R.id.linear_call).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(Shadows.shadowOf(page).getNextStartedActivity());
	}
}
