/*
 * Formats epoch milliseconds as a yyyy-MM-dd date in the default time zone. A null time is caught
 * and printed, and an empty string is returned.
 */
package hk.garlevel.ucall.download;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateFormatter {
  public static String formatDate(Long time) {
    String convertStr = "";
    try {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
      Date date = new Date(time.longValue());
      convertStr = sdf.format(date);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return convertStr;
  }
}
