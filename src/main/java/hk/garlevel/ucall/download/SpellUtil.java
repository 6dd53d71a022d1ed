/*
 * Builds a full pinyin string and an initials string in one pass over the lower-cased text.
 * pinyin4j returns no readings for characters that are not Chinese, so those fall through to the
 * Latin-letter branch or are skipped. A flag remembers whether the previous character was inside a
 * Latin word.
 */
package hk.garlevel.ucall.download;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese names in pinyin through pinyin4j, in lower-case a-z only: 深圳 gives
 * {"shenzhen", "sz"}. Latin letters are kept, and each Latin word gives its first letter to the
 * short spelling; other characters are dropped. A character with several readings takes the first.
 */
public final class SpellUtil {

  private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

  static {
    FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
    FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    // WITH_V writes ü as v, which keeps the output to the letters a-z.
    FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
  }

  private SpellUtil() {
  }

  /** The full spelling at index 0 and the initials at index 1; null gives {"", ""}. */
  public static String[] getSpells(String text) {
    StringBuilder full = new StringBuilder();
    StringBuilder initials = new StringBuilder();
    boolean inWord = false;
    if (text != null) {
      // Lower-casing first lets upper-case Latin letters pass the a-z test, so "ZHANG" and "zhang"
      // spell alike.
      for (char c : text.toLowerCase().toCharArray()) {
        String[] readings = null;
        try {
          readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
        }
        if (readings != null && readings.length > 0) {
          full.append(readings[0]);
          initials.append(readings[0].charAt(0));
          // A Chinese character ends any Latin word, so the next Latin letter starts a new
          // initial: "a张b" gives the initials "azb".
          inWord = false;
        } else if (c >= 'a' && c <= 'z') {
          full.append(c);
          if (!inWord) {
            initials.append(c);
          }
          inWord = true;
        } else {
          // Spaces, digits and signs also end a word: "alice wong" gives "alicewong" and "aw".
          inWord = false;
        }
      }
    }
    return new String[] { full.toString(), initials.toString() };
  }
}
