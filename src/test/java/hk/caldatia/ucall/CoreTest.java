/*
 * Checks rules the screens share, under Robolectric after a fresh TestApp start. It covers the
 * markup parser and span renderer, AppUtil's number checks and rewrites, CaptchaLimiter's daily
 * counts kept in shared preferences, and the two address managers that cycle through stored and
 * built-in addresses. The helpers render markup into a TextView and then look for a span that
 * covers exactly one piece of the text, or that covers the whole text in a given colour.
 */
package hk.caldatia.ucall;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hk.garlevel.ucall.api.InfoServerUrlManager;
import hk.garlevel.ucall.api.ServerUrlManager;
import hk.garlevel.ucall.data.CaptchaLimiter;
import hk.garlevel.ucall.download.AppUtil;
import hk.garlevel.ucall.richtext.SpannableRenderer;

/** The app's core: rich text as the tip screens show it, and the number, captcha-limit and address rules. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {
	private UCallEngine engine;
	private Context context;

	@Before
	public void setUp() {
		engine = TestApp.start();
		context = engine.context;
	}

	/** As TipDetailActivity and the notice pager show a tip: the engine's parser, then the renderer on a TextView. */
	private Spanned render(String markup, int background) {
		// The renderer writes its result into a view, so a real TextView is created and its text
		// is read back.
		TextView view = new TextView(context);
		SpannableRenderer.render(engine.getTextParser().parseMarkup(markup), view, background,
				context.getResources().getColor(R.color.commTextColor));
		return (Spanned) view.getText();
	}

	private static <T> T span(Spanned text, String part, Class<T> type) {
		// Searches from the piece's first occurrence and accepts only a span that starts and ends
		// exactly on it, so wider enclosing spans are skipped; returns null when there is none.
		int start = text.toString().indexOf(part);
		for (T s : text.getSpans(start, start + part.length(), type)) {
			if (text.getSpanStart(s) == start && text.getSpanEnd(s) == start + part.length()) {
				return s;
			}
		}
		return null;
	}

	private static boolean recoloured(Spanned text, int colour) {
		for (ForegroundColorSpan s : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
			// Only a span over the whole text counts, which is the form the colour rule produces
			// when it recolours.
			if (text.getSpanStart(s) == 0 && text.getSpanEnd(s) == text.length() && s.getForegroundColor() == colour) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void richTextTagsLinkAndColourRule() {
		int white = context.getResources().getColor(R.color.ucallbg);
		int autofocus = context.getResources().getColor(R.color.commTextColor);
		// The opening tag "< B >" has spaces inside and still makes bold text. The Button tag adds
		// no text of its own.
		Spanned t = render("< B >Bold</B> <Color value=\"#FF0000\">red<I>it</I></Color><a href=\"http://127.0.0.1/tip\">link</a>"
				+ "<U>und</U><Font size=\"20\">big</Font><Align type=\"center\">mid</Align><Button label=\"OK\"/>", Color.BLACK);
		// Only the tag contents remain; the one space is the one written between the bold and the
		// colour tags.
		assertEquals("Bold reditlinkundbigmid", t.toString());
		assertEquals(Typeface.BOLD, span(t, "Bold", StyleSpan.class).getStyle());
		assertEquals(Color.RED, span(t, "red", ForegroundColorSpan.class).getForegroundColor());
		// The italic text nested inside the Color tag keeps the red.
		assertEquals(Color.RED, span(t, "it", ForegroundColorSpan.class).getForegroundColor());
		assertEquals(Typeface.ITALIC, span(t, "it", StyleSpan.class).getStyle());
		assertEquals("http://127.0.0.1/tip", span(t, "link", URLSpan.class).getURL());
		// The link span covers only the link's own text.
		assertNull(span(t, "Bold", URLSpan.class));
		assertNotNull(span(t, "und", UnderlineSpan.class));
		assertEquals(20, span(t, "big", AbsoluteSizeSpan.class).getSize());
		// Text outside a Font tag gets size 16.
		assertEquals(16, span(t, "und", AbsoluteSizeSpan.class).getSize());
		assertEquals(Layout.Alignment.ALIGN_CENTER, span(t, "mid", AlignmentSpan.class).getAlignment());
		// Red on black differs enough from the background, so nothing is recoloured.
		assertFalse(recoloured(t, autofocus));

		// The colour rule: one segment too close to the background recolours the whole text.
		assertTrue(recoloured(render("<Color value=\"#FF0000\">red</Color><Color value=\"#F0F0F0\">pale</Color>", white), autofocus));
		// Plain text with no colour tag on the white background is also recoloured.
		assertTrue(recoloured(render("plain", white), autofocus));
		// A translucent black segment on a black background is left as it is.
		assertFalse(recoloured(render("<Color value=\"#CC000000\">x</Color>", Color.BLACK), autofocus));
	}

	@Test
	public void numberChecks() {
		// A mobile number is 11 digits starting with 1; ten digits or a leading 2 fail.
		assertTrue(AppUtil.isMobileNumber("13800000000"));
		assertFalse(AppUtil.isMobileNumber("1380000000"));
		assertFalse(AppUtil.isMobileNumber("23800000000"));
		assertTrue(AppUtil.isAtLeastSixDigits("100001"));
		assertFalse(AppUtil.isAtLeastSixDigits("10000a"));
		assertTrue(AppUtil.isPhoneNumberFormat("13800000000"));
		assertTrue(AppUtil.isPhoneNumberFormat("02012345678"));
		// Eight digits with no area code are not a full phone number, but an area code plus eight
		// digits is.
		assertFalse(AppUtil.isPhoneNumberFormat("12345678"));
		assertTrue(AppUtil.isDialCode("+86 138-0000-0000"));
		assertTrue(AppUtil.isDialCode("*10086"));
		assertFalse(AppUtil.isDialCode("-2"));
		// +86 is dropped for domestic numbers, and any other country code becomes the 00 prefix:
		// +852 1234 5678 gives 0085212345678.
		assertEquals("13800000000", AppUtil.normalizeNumber("+86 138-0000-0000"));
		assertEquals("0085212345678", AppUtil.normalizeNumber("+852 1234 5678"));
		// The area code goes after a leading '*', not before it.
		assertEquals("*02012345678", AppUtil.addAreaCode("*12345678", "020"));
		assertEquals("02012345678", AppUtil.addAreaCode("12345678", "020"));
	}

	@Test
	public void captchaLimitsPerKindAndDay() {
		CaptchaLimiter limiter = engine.getCaptchaLimiter();
		// Five registration captchas are allowed per day, so the sixth check fails.
		for (int i = 0; i < 5; i++) {
			assertTrue(limiter.canRegist());
			limiter.recordRegist();
		}
		assertFalse(limiter.canRegist());
		// Each captcha kind keeps its own count.
		assertTrue(limiter.canResetPwd());
		assertTrue(limiter.canAnstel());
		limiter.recordAnstel();
		// A restart the same day keeps the counts.
		assertFalse(new CaptchaLimiter(context).canRegist());
		// The next day starts again from 0 (the stored day is yesterday's).
		SharedPreferences prefs = context.getSharedPreferences("CaptchaInfo", 0);
		// Only the registration date is moved back, so only its count resets: registration goes to
		// 0 while the answer-number count keeps its 1.
		prefs.edit().putString("registCaptchaTime", "2000-01-01").commit();
		CaptchaLimiter nextDay = new CaptchaLimiter(context);
		assertTrue(nextDay.canRegist());
		assertEquals(0, prefs.getInt("registCaptchaCount", -1));
		assertEquals(1, prefs.getInt("anstelCaptchaCount", -1));
	}

	@Test
	public void addressManagersSwitchCommitAndFallBack() {
		SharedPreferences prefs = context.getSharedPreferences("IHttpServerUrl", 0);
		// Stores two addresses and marks the first as current before the manager reads them.
		prefs.edit().putString("serverUrlList", "[\"127.0.0.1:1111\",\"127.0.0.1:2222\"]")
				.putString("curServerUrl", "127.0.0.1:1111").commit();
		ServerUrlManager primary = new ServerUrlManager(context);
		assertEquals("127.0.0.1:1111", primary.getCurUrl());
		// The first stored address sits at index 3, so the combined list here holds three built-in
		// addresses at 0 to 2 and the stored ones at 3 and 4.
		assertEquals(3, primary.getIndex());
		assertTrue(primary.switchToNextUrl());
		assertEquals("127.0.0.1:2222", primary.getCurUrl());
		// Switching changes only the address in memory; the stored address changes on
		// commitCurUrl.
		assertEquals("127.0.0.1:1111", prefs.getString("curServerUrl", ""));
		primary.commitCurUrl();
		assertEquals("127.0.0.1:2222", prefs.getString("curServerUrl", ""));
		// Round the list: the built-in addresses, then back to the last good one, which ends the round.
		assertTrue(primary.switchToNextUrl());
		assertEquals("203.0.113.1:9000", primary.getCurUrl());
		assertEquals(0, primary.getIndex());
		assertTrue(primary.switchToNextUrl());
		assertTrue(primary.switchToNextUrl());
		assertTrue(primary.switchToNextUrl());
		assertFalse(primary.switchToNextUrl());
		assertEquals("127.0.0.1:2222", primary.getCurUrl());

		// A stored address that is not in the list falls back to the first one and is stored.
		prefs.edit().putString("curServerUrl", "127.0.0.1:3333").commit();
		assertEquals("203.0.113.1:9000", new ServerUrlManager(context).getCurUrl());
		assertEquals("203.0.113.1:9000", prefs.getString("curServerUrl", ""));

		SharedPreferences info = context.getSharedPreferences("InfoServerUrl", 0);
		info.edit().putString("serverUrlList", "[\"127.0.0.1:4444\"]").putString("curServerUrl", "127.0.0.1:4444").commit();
		InfoServerUrlManager secondary = new InfoServerUrlManager(context);
		assertEquals("127.0.0.1:4444", secondary.getCurUrl());
		// Here the one stored address is at index 1 after a single built-in one, so one switch
		// goes to the built-in address and the next ends the round.
		assertEquals(1, secondary.getIndex());
		assertTrue(secondary.switchToNextUrl());
		assertEquals("203.0.113.1:9500", secondary.getCurUrl());
		assertFalse(secondary.switchToNextUrl());
		// With an empty stored list the stored current address is not found, so the built-in one
		// is used.
		info.edit().putString("serverUrlList", "").putString("curServerUrl", "127.0.0.1:4444").commit();
		assertEquals("203.0.113.1:9500", new InfoServerUrlManager(context).getCurUrl());
	}
}
