/*
 * Converts a fraction of the current display's width or height into whole pixels, dropping the
 * remainder: 0.5 of a 1081-pixel width gives 540.
 */
package hk.garlevel.ucall.download;

import android.content.Context;

/** Sizes as a fraction of the screen, in pixels. */
public final class ScaleUtil {

  private ScaleUtil() {
  }

  public static int scaleWidth(Context context, double fraction) {
    return (int) (context.getResources().getDisplayMetrics().widthPixels * fraction);
  }

  public static int scaleHeight(Context context, double fraction) {
    return (int) (context.getResources().getDisplayMetrics().heightPixels * fraction);
  }
}
