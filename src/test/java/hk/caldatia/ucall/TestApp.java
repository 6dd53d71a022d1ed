/*
 * Shared harness for the app's Robolectric tests. One UCallServer starts with the class and serves
 * every test. start() points both address preference files at it, nulls the app's static
 * singletons through reflection and reruns the application's onCreate, so each call behaves like a
 * fresh process; loggedIn, mainScreen, open and page build on that. await is the single wait loop:
 * it idles the main looper and sleeps between checks so worker threads can answer. The nested
 * providers serve the contacts, call log and SMS URIs once a test registers them, and screenText
 * walks a window's view tree for its visible texts.
 */
package hk.caldatia.ucall;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewAnimator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import hk.caldatia.ucall.actpre.LogoActivity;
import hk.garlevel.ucall.data.CallManager;
import hk.garlevel.ucall.data.TipsDatabase;
import hk.garlevel.ucall.data.TipsDbHelper;
import standin.UCallServer;

/**
 * Test harness: the server stand-in on 127.0.0.1 (and on 9600 for servers.example), the app's
 * address settings pointed at it, and the app's singletons built anew for each test, as a fresh
 * process would have them; the phone's providers Robolectric lacks (contacts, call log, SMS), and
 * the steps the tests take through the screens.
 */
public final class TestApp {

	/**
	 * Static, so the server and the accounts, tips and version it holds are shared by the tests
	 * that use this class; tests remove or reset what they add.
	 */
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
		// Host and port without a scheme.
		String address = "127.0.0.1:" + server.getPort();
		for (String prefs : new String[] { "IHttpServerUrl", "InfoServerUrl" }) {
			app.getSharedPreferences(prefs, 0).edit().putString("curServerUrl", address)
					.putString("serverUrlList", "[\"" + address + "\"]").commit();
		}
		// Nulling these static fields drops what an earlier test left in the same process; without
		// it that test's engine, handlers and caches would carry over.
		ReflectionHelpers.setStaticField(UCallApplication.class, "engine", null);
		ReflectionHelpers.setStaticField(UCallEngine.class, "instance", null);
		ReflectionHelpers.setStaticField(DialActivity.class, "uiHandler", null);
		ReflectionHelpers.setStaticField(MainFramentActivity.class, "slidingMenu", null);
		ReflectionHelpers.setStaticField(RechargeActivity.class, "handler", null);
		ReflectionHelpers.setStaticField(ContactActivity.class, "handler", null);
		ReflectionHelpers.setStaticField(hk.garlevel.ucall.download.ContactLoader.class, "cachedContacts", null);
		ReflectionHelpers.setStaticField(hk.garlevel.ucall.view.ToastUtil.class, "toast", null);
		CallManager.enabled = true;
		// Reported connected before onCreate, so start-up sees Wi-Fi; tests switch it off
		// afterwards when they need to.
		network(true);
		app.onCreate();
		// Replaces the tips helper after onCreate, so each start works on a new TipsDbHelper.
		TipsDatabase.dbHelper = new TipsDbHelper();
		return UCallApplication.getEngine();
	}

	/** An account the stand-in knows, logged in through the engine as the login screen does. */
	public static UCallEngine loggedIn(String phone, String unumber, String password, int balanceCents) {
		UCallEngine engine = start();
		// Accounts stay on the shared server between tests, so an existing one is reused, keeping
		// whatever password and balance it already has.
		if (server.account(phone) == null) {
			server.addAccount(phone, unumber, password, balanceCents);
		}
		// Any result other than "success" stops the test before it touches a screen.
		if (!"success".equals(engine.login(phone, password).result)) {
			throw new IllegalStateException("stand-in refused the test account");
		}
		return engine;
	}

	/** Runs the main looper until the condition holds, while worker threads answer (10 s at most). */
	public static void await(BooleanSupplier condition) {
		// Ten-second wall-clock deadline. It is checked only after the condition, so a condition
		// met on the last pass still returns.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs everything due on the main looper first, so callbacks posted by worker threads
			// are handled before the condition is read.
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 10 s");
			}
			try {
				// Sleeps 20 ms between passes to give worker threads time; await(() -> true)
				// returns after one idle pass without sleeping.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Wi-Fi connected, or no network. */
	public static void network(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(cm).setActiveNetworkInfo(!connected ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** The splash of a start from the launcher: waits for LogoActivity to hand on; the intent it started. */
	public static Intent splash() {
		Robolectric.buildActivity(LogoActivity.class).setup();
		return nextStarted();
	}

	/** A logged-in start from the launcher: the main screen the splash opened, built as it was started. */
	public static MainFramentActivity mainScreen() {
		Intent intent = splash();
		// Fails unless the splash handed on to MainFramentActivity.
		assertEquals(MainFramentActivity.class.getName(), intent.getComponent().getClassName());
		MainFramentActivity main = Robolectric.buildActivity(MainFramentActivity.class, intent).setup().get();
		// One idle pass, so work posted during setup runs before the test looks.
		await(() -> true);
		return main;
	}

	/** A page of the main screen ("dial", "contact", "recharge"), a child activity of its CenterFragment. */
	public static Activity page(MainFramentActivity main, String id) {
		// Reads the fragment's private activityManager field; its getActivity returns null for an
		// id not yet started.
		LocalActivityManager pages = ReflectionHelpers.getField(main.centerFragment, "activityManager");
		return pages.getActivity(id);
	}

	/** The next activity any screen or the application started (waits for it). */
	public static Intent nextStarted() {
		// Peeks first so the wait doesn't consume the intent, then takes it off the application's
		// queue, so each call returns a different start.
		await(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The next started activity, which must be of this class, built as it was started. */
	public static <T extends Activity> T open(Class<T> cls) {
		Intent intent = nextStarted();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// Builds the activity with the very intent it was started with, so its extras reach
		// onCreate.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Forgets the activities started so far. */
	public static void clearStarted() {
		// Drains the application's started-activity queue until it yields null, so later
		// nextStarted calls see only new starts.
		while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The text of the latest toast (the app's toasts carry it in a custom view), or null. */
	public static String toast() {
		return ShadowToast.getLatestToast() == null ? null
				: ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	/** Clicks the view and waits for a new toast; returns its text. */
	public static String clickForToast(Activity activity, int id) {
		// Reset first, so a toast left from an earlier step cannot satisfy the wait.
		ShadowToast.reset();
		activity.findViewById(id).performClick();
		await(() -> ShadowToast.getLatestToast() != null);
		return toast();
	}

	/** The texts a user sees on the activity's screen, one per line. */
	public static String screenText(Activity activity) {
		return screenText(activity.getWindow());
	}

	/** The texts a user sees in the window (a screen's or a dialog's), one per line. */
	public static String screenText(Window window) {
		StringBuilder out = new StringBuilder();
		collect(window.getDecorView(), out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// Invisible and gone views are skipped with their whole subtree, so hidden texts never
		// appear.
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Any TextView subclass counts, such as buttons and edit fields; an empty text adds no
		// line.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		// Only the displayed child of a ViewAnimator is walked; the others are off screen.
		if (view instanceof ViewAnimator) {
			collect(((ViewAnimator) view).getCurrentView(), out);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** An SMS arriving in the phone's inbox (the SmsStore provider must be set up on "sms"). */
	public static void receiveSms(String body) {
		ContentValues v = new ContentValues();
		v.put("date", System.currentTimeMillis());
		v.put("body", body);
		// Written to the inbox path; SmsStore ignores the path and keeps only the date and body.
		RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms/inbox"), v);
	}

	/** The phone's SMS store: Robolectric has no provider for content://sms, so a test registers this one. */
	public static class SmsStore extends ContentProvider {
		final List<Object[]> rows = new ArrayList<>();
		/**
		 * Every cursor that query has handed out, kept so a test can inspect them afterwards.
		 */
		public final List<Cursor> given = new ArrayList<>();

		@Override public boolean onCreate() { return true; }
		@Override public Uri insert(Uri uri, ContentValues v) {
			// Added at index 0, so queries list the latest message first.
			rows.add(0, new Object[] { v.getAsLong("date"), v.getAsString("body") });
			// Notifies observers of the insert URI, so content observers registered on it see each
			// arrival.
			getContext().getContentResolver().notifyChange(uri, null);
			return uri;
		}
		@Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { "date", "body" });
			// Selection, order and projection are ignored; each query gets a fresh cursor over all
			// rows.
			for (Object[] r : rows) c.addRow(r);
			given.add(c);
			return c;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/** The system call log: a plain table behind CallLog.Calls. */
	public static class CallLogProvider extends ContentProvider {
		SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// In-memory database (null path), so the call log starts empty with each provider
			// instance.
			db = SQLiteDatabase.create(null);
			db.execSQL("create table calls(_id integer primary key autoincrement, number text, name text,"
					+ " date integer, duration text, type integer)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] p, String sel, String[] args, String order) {
			// Projection, selection and order go straight to SQLite, so the app's queries run
			// against the columns created above.
			return db.query("calls", p, sel, args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return ContentUris.withAppendedId(uri, db.insert("calls", null, values));
		}

		@Override
		public int delete(Uri uri, String sel, String[] args) {
			return db.delete("calls", sel, args);
		}

		@Override
		public int update(Uri uri, ContentValues v, String sel, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	/** A contact with a name and a phone number, written to the contacts provider as the system's contacts app does. */
	public static void addContact(String name, String number) {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// The raw contact insert supplies the id that both data rows link to through
		// RAW_CONTACT_ID.
		long raw = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
		ContentValues v = new ContentValues();
		v.put(Data.RAW_CONTACT_ID, raw);
		v.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		v.put(StructuredName.DISPLAY_NAME, name);
		resolver.insert(Data.CONTENT_URI, v);
		// Reuses the same values: the MIME type is switched and the name removed, so the second
		// row holds only the raw contact id, the type and the number.
		v.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		v.remove(StructuredName.DISPLAY_NAME);
		v.put(Phone.NUMBER, number);
		resolver.insert(Data.CONTENT_URI, v);
	}

	/**
	 * The phone's contacts. This provider keeps raw contacts with a name and a phone number, written
	 * as RawContacts and Data rows, and answers the data/phones query with the sort key the system
	 * provider gives in a Chinese locale ("ZHANG 张 SAN 三"), in sort-key order, by default with all
	 * its columns and, for "contact_id = N", that contact's alone; the contacts query with each
	 * contact's id, name and has_phone_number (a contact is its raw contact here). It notifies the
	 * contacts URI on a change.
	 */
	public static class ContactsProvider extends ContentProvider {
		private final Map<Long, String> names = new HashMap<>();
		/**
		 * Pairs of {phone row id, raw contact id}; numbers holds each pair's number at the same
		 * index, so the two lists grow together.
		 */
		private final List<long[]> phones = new ArrayList<>();
		private final List<String> numbers = new ArrayList<>();
		private long lastId;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues v) {
			// One counter serves every insert. With addContact, a first contact takes 1 for the
			// raw contact, 2 for its name row and 3 for its phone row, stored as {3, 1}; a second
			// contact gets {6, 4}.
			long id = ++lastId;
			if (uri.equals(Data.CONTENT_URI) && StructuredName.CONTENT_ITEM_TYPE.equals(v.getAsString(Data.MIMETYPE))) {
				names.put(v.getAsLong(Data.RAW_CONTACT_ID), v.getAsString(StructuredName.DISPLAY_NAME));
			} else if (uri.equals(Data.CONTENT_URI) && Phone.CONTENT_ITEM_TYPE.equals(v.getAsString(Data.MIMETYPE))) {
				phones.add(new long[] { id, v.getAsLong(Data.RAW_CONTACT_ID) });
				numbers.add(v.getAsString(Phone.NUMBER));
			} else if (!uri.equals(ContactsContract.RawContacts.CONTENT_URI)) {
				throw new UnsupportedOperationException(uri.toString());
			}
			// Every insert, even a bare raw contact, notifies the contacts URI.
			getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
			return ContentUris.withAppendedId(uri, id);
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The contacts query is answered only with no projection and no selection.
			// has_phone_number is 1 when any phone row points at that raw contact, and rows follow
			// the HashMap's iteration order.
			if (uri.equals(Contacts.CONTENT_URI) && projection == null && selection == null) {
				MatrixCursor cursor = new MatrixCursor(new String[] { Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER });
				names.forEach((id, name) -> cursor.addRow(new Object[] { id, name, phones.stream().anyMatch(p -> p[1] == id) ? 1 : 0 }));
				return cursor;
			}
			// Otherwise only the phones URI is accepted, either unfiltered or filtered by contact
			// id.
			if (!uri.equals(Phone.CONTENT_URI) || selection != null && !selection.startsWith(Phone.CONTACT_ID + " = ")) {
				throw new UnsupportedOperationException(uri + " " + selection);
			}
			if (projection == null) {
				projection = new String[] { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY, Phone.RAW_CONTACT_ID, Phone.CONTACT_ID };
			}
			List<Object[]> rows = new ArrayList<>();
			for (int i = 0; i < phones.size(); i++) {
				long[] p = phones.get(i);
				// The id is read after '=': "contact_id = 4" keeps only the rows whose raw contact
				// is 4.
				if (selection != null && p[1] != Long.parseLong(selection.substring(selection.indexOf('=') + 1).trim())) {
					continue;
				}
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
			int key = Arrays.asList(projection).indexOf(Phone.SORT_KEY_PRIMARY);
			// Rows are ordered by the sort-key column, ignoring case, whatever order argument the
			// caller gave.
			rows.sort((a, b) -> String.CASE_INSENSITIVE_ORDER.compare((String) a[key], (String) b[key]));
			MatrixCursor cursor = new MatrixCursor(projection);
			rows.forEach(cursor::addRow);
			return cursor;
		}

		private static String sortKey(String name) {
			StringBuilder key = new StringBuilder();
			boolean han = false;
			// Each character is looked up on its own. One with a pinyin reading adds a space
			// (except at the start), its first reading with the tone digits removed and
			// upper-cased, another space and the character itself. For example, a character read
			// wang2 adds "WANG" and the character.
			for (char ch : name.toCharArray()) {
				String[] py = PinyinHelper.toHanyuPinyinStringArray(ch);
				if (py != null && py.length > 0) {
					key.append(key.length() > 0 ? " " : "").append(py[0].replaceAll("\\d", "").toUpperCase()).append(' ').append(ch);
				} else {
					// A non-Han character right after a Han one gets a space first; Latin after
					// Latin is copied as is, so "Alice Wong" stays "Alice Wong".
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
}
