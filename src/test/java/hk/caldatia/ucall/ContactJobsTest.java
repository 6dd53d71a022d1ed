/*
 * Drives the contacts page under Robolectric, with a logged-in engine and a fake contacts provider
 * that setUp seeds with three contacts. Each test reaches the page through the main screen's
 * contacts tab and waits for the asynchronous load. It then checks the list through its adapter,
 * the search box's delayed filter, the letter index and its hint, or a row's expand-and-call
 * actions. Loads and filters finish later, on other threads or after posted delays, so the tests
 * poll with TestApp.await or advance the main looper's clock.
 */
package hk.caldatia.ucall;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import hk.caldatia.ucall.actother.CallingActivity;
import hk.garlevel.ucall.view.LetterListener;

/** The contacts page (second tab of the main screen): list, search, letter index, call from a row. */
@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {

	private UCallEngine engine;

	@Before
	public void setUp() {
		engine = TestApp.loggedIn("13912340000", "200009", "pw1234", 5000);
		// The provider is registered before the contacts are added, so the inserts go into it.
		Robolectric.setupContentProvider(TestApp.ContactsProvider.class, ContactsContract.AUTHORITY);
		// The numbers are stored with spaces, a +86 prefix and dashes; the list later shows them
		// as plain digits, such as 13912345678 and 13700001111.
		TestApp.addContact("张三", "139 1234 5678");
		TestApp.addContact("Alice Wong", "+86 137-0000-1111");
		TestApp.addContact("Bob", "88886666");
	}

	/** The logged-in start: the splash opens the main screen; its contacts tab shows the page, a child activity. */
	private static ContactActivity openContacts() {
		MainFramentActivity main = TestApp.mainScreen();
		main.findViewById(R.id.tab_contact).performClick();
		// The tab hosts the page as a child activity and does not return it, so the test reaches
		// it through the static handler's activity field.
		ContactActivity page = ((ContactHandler) ContactActivity.handler).activity;
		assertSame(main, page.parentActivity);
		// Waits until the list is loaded, the ListView reports the same count and at least one row
		// is laid out; rows() and row() rely on all three.
		TestApp.await(() -> page.contacts != null && page.listView.getCount() == page.contacts.size() && page.listView.getChildCount() > 0);
		return page;
	}

	/** "name number" of each row of the list, with its section letter when one shows. */
	private static String rows(ContactActivity page) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < page.listView.getCount(); i++) {
			// Each row is built fresh from the adapter rather than read from the ListView, so rows
			// that are off screen are covered too.
			View row = page.adapter.getView(i, null, page.listView);
			TextView letter = row.findViewById(R.id.txt_letter);
			// A hidden letter adds no prefix, so the string shows exactly where each section
			// starts.
			out.append(letter.getVisibility() == View.VISIBLE ? letter.getText() + ":" : "")
					.append(((TextView) row.findViewById(R.id.txt_name)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.txt_connum)).getText()).append(';');
		}
		return out.toString();
	}

	private static void idle(long ms) {
		// Moves the main looper's clock forward by ms and runs whatever falls due, such as the
		// search filter's posted delay.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void listsContactsServiceLineFirstAndReloadsOnChange() {
		ContactActivity page = openContacts(); // none in the dictionary: the code's fallback number
		// The service line leads under '#'. The numbers appear without +86, spaces or dashes, and
		// the Chinese name sorts under Z by its pinyin.
		assertEquals("#:免费客服 075500000000;A:Alice Wong 13700001111;B:Bob 88886666;Z:张三 13912345678;", rows(page));

		// The page reloads by itself when the provider changes, so no refresh call is needed
		// before the count reaches 5.
		TestApp.addContact("李四", "13600002222");
		TestApp.await(() -> page.listView.getCount() == 5);
		assertEquals("#:免费客服 075500000000;A:Alice Wong 13700001111;B:Bob 88886666;L:李四 13600002222;Z:张三 13912345678;",
				rows(page));
		TestApp.addContact("Carol ", "13600003333"); // its sort key ends with the space
		TestApp.await(() -> page.listView.getCount() == 6);
		// The stored trailing space plus the space that rows() adds give the double space.
		assertTrue(rows(page).contains("B:Bob 88886666;C:Carol  13600003333;L:李四"));

		// A start asks the dictionary and stores its number; the service line of a later start shows it.
		TestApp.server.setDict("servicetel", "075588889999");
		// The finally block resets the dictionary entry, so later tests see the fallback number
		// again.
		try {
			TestApp.start();
			openContacts();
			// The dictionary request completes in the background, so the test waits for the app
			// info to hold the new number.
			TestApp.await(() -> "075588889999".equals(UCallApplication.getEngine().getAppInfo().getServicePhone()));
			// The test starts again because the page from the first start was built with the
			// fallback number.
			TestApp.start();
			assertTrue(rows(openContacts()).startsWith("#:免费客服 075588889999;A:Alice Wong"));
		} finally {
			TestApp.server.setDict("servicetel", "");
		}
	}

	@Test
	public void emptyPhoneBookListsTheServiceLineAlone() {
		// Registering the provider again replaces the one seeded in setUp, so the three contacts
		// are gone.
		Robolectric.setupContentProvider(TestApp.ContactsProvider.class, ContactsContract.AUTHORITY); // a new, empty book
		assertEquals("#:免费客服 075500000000;", rows(openContacts()));
	}

	@Test
	public void searchShowsBarAndFiltersAfterTheDelay() throws Exception {
		ContactActivity page = openContacts();
		InputMethodManager imm = (InputMethodManager) page.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The search button shows the bar and raises the soft keyboard; a second click hides both.
		page.findViewById(R.id.ib_contact_search).performClick();
		assertEquals(View.VISIBLE, page.searchLayout.getVisibility());
		assertTrue(Shadows.shadowOf(imm).isSoftInputVisible());

		page.searchEdit.setText("zs");
		// 400 ms is still inside the filter's delay, so the full list of 4 stays.
		idle(400);
		assertEquals(4, page.listView.getCount());
		idle(100);
		// After another 100 ms the delay has passed, but the filtered result arrives
		// asynchronously, hence the await.
		TestApp.await(() -> page.listView.getCount() == 1);
		assertEquals("Z:张三 13912345678;", rows(page));

		// A load's list replaces the shown one on the main thread, with the adapter told, not before.
		ContactLoadTask load = new ContactLoadTask(page);
		// Runs a load directly and blocks until it finishes. The adapter and the ListView still
		// agree afterwards, which shows the new list is not swapped in from the worker thread.
		load.execute("");
		load.get();
		assertEquals(page.listView.getCount(), page.adapter.getCount());
		// The swap happens only when the main thread runs the posted result.
		TestApp.await(() -> page.listView.getCount() == 2);
		assertEquals("#:免费客服 075500000000;Z:张三 13912345678;", rows(page));

		page.findViewById(R.id.ib_contact_search).performClick();
		assertEquals(View.GONE, page.searchLayout.getVisibility());
		assertFalse(Shadows.shadowOf(imm).isSoftInputVisible());

		// The add button starts the system insert-contact screen on the contacts URI.
		page.findViewById(R.id.ib_contact_add).performClick();
		Intent add = Shadows.shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, add.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, add.getData());
	}

	@Test
	public void searchMatchesNamePinyinInitialsAndNumber() {
		ContactActivity page = openContacts();
		// Each pair is a query and the names it should leave, joined by commas. The queries cover
		// part of a name, a Chinese character, full pinyin in either case, initials, digits from a
		// number, and no match.
		String[][] cases = { { "Alice", "Alice Wong" }, { "张", "张三" }, { "zhang", "张三" }, { "ZHANG", "张三" },
				{ "aw", "Alice Wong" }, { "zs", "张三" }, { "1111", "Alice Wong" }, { "xyz", "" } };
		for (String[] c : cases) {
			page.searchEdit.setText(c[0]);
			// 500 ms is longer than the filter delay measured above.
			idle(500);
			StringBuilder found = new StringBuilder();
			// Reads page.contacts, the filtered data, rather than the rows on screen.
			for (int i = 0; i < page.contacts.size(); i++) {
				found.append(i > 0 ? "," : "").append(page.contacts.get(i).getContactName());
			}
			assertEquals(c[0], c[1], found.toString());
		}
		// After "xyz" not even the service line remains.
		assertEquals(0, page.listView.getCount());

		page.searchEdit.setText("Ali");
		idle(500);
		TestApp.await(() -> page.listView.getChildCount() == 1);
		Spanned name = (Spanned) ((TextView) page.listView.getChildAt(0).findViewById(R.id.txt_name)).getText();
		ForegroundColorSpan[] spans = name.getSpans(0, name.length(), ForegroundColorSpan.class);
		assertEquals(1, spans.length);
		// The highlight spans exactly the three typed characters.
		assertEquals(3, name.getSpanEnd(spans[0]) - name.getSpanStart(spans[0]));
	}

	@Test
	public void letterIndexJumpsToSectionAndHidesItsLetter() {
		// Twelve more contacts, with numbers 13700000010 to 13700000021, make the list long enough
		// to scroll.
		for (int i = 10; i < 22; i++) {
			TestApp.addContact("Kevin " + i, "137000000" + i);
		}
		ContactActivity page = openContacts();
		View letters = page.findViewById(R.id.letterView);
		long t = SystemClock.uptimeMillis();
		// A raw touch in the middle of the letter bar does not show the hint by itself.
		letters.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, letters.getHeight() / 2, 0));
		assertEquals(View.GONE, page.letterHint.getVisibility());

		((LetterListener) ReflectionHelpers.getField(letters, "listener")).onLetterSelected("K");
		assertEquals(View.VISIBLE, page.letterHint.getVisibility());
		assertEquals("K", page.letterHint.getText().toString());
		// K's section starts at position 3 because the service line and the A and B rows come
		// before it.
		TestApp.await(() -> page.listView.getFirstVisiblePosition() == 3);
		// The hint hides again within one second.
		idle(1000);
		assertEquals(View.GONE, page.letterHint.getVisibility());
	}

	/** The row of this list position among those shown. */
	private static View row(ContactActivity page, int position) {
		// Child views exist only for visible rows, so the position is offset by the first visible
		// one; the result is null when the row is off screen.
		return page.listView.getChildAt(position - page.listView.getFirstVisiblePosition());
	}

	@Test
	public void rowExpandsAndCallsThroughTheDialRules() {
		ContactActivity page = openContacts();
		// Position 2 is the local eight-digit number; clicking its row reveals the row's extra
		// actions.
		row(page, 2).findViewById(R.id.relative).performClick(); // Bob, 88886666: a local number
		idle(20);
		assertEquals(View.VISIBLE, row(page, 2).findViewById(R.id.linear_other).getVisibility());
		// Only the clicked row expands.
		assertEquals(View.GONE, row(page, 1).findViewById(R.id.linear_other).getVisibility());

		row(page, 2).findViewById(R.id.linear_call).performClick();
		// The pattern is a 40 ms buzz with no wait before it.
		assertArrayEquals(new long[] { 0, 40 }, Shadows.shadowOf(page.vibrator).getPattern());
		// With no current city code, a local number is refused with the add-area message and
		// nothing is started.
		assertEquals(page.getString(R.string.add_area), TestApp.toast());
		assertNull(Shadows.shadowOf(page).getNextStartedActivity());

		// The code after the dash, 0755, is put in front of the local number: 88886666 becomes
		// 075588886666.
		engine.getSettings().setCurCityCode("深圳-0755");
		row(page, 2).findViewById(R.id.linear_call).performClick();
		Intent call = Shadows.shadowOf(page).getNextStartedActivity();
		assertEquals("hk.garlevel.ucall.UCallDial", call.getAction());
		assertEquals(CallingActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("075588886666", call.getStringExtra("mobileNum"));

		// A second click on the row collapses it.
		row(page, 2).findViewById(R.id.relative).performClick();
		idle(20);
		assertEquals(View.GONE, row(page, 2).findViewById(R.id.linear_other).getVisibility());

		// Without a network, calling shows a dialog and does not start the calling screen.
		TestApp.network(false);
		row(page, 1).findViewById(R.id.relative).performClick();
		idle(20);
		row(page, 1).findViewById(R.id.linear_call).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(Shadows.shadowOf(page).getNextStartedActivity());
	}
}
