/*
 * Static helpers with no state of their own. Network and device queries read system services
 * through UCallApplication.instance on each call. Screen helpers start activities from that
 * application context with a new-task flag. The number helpers reduce input to its dialled form:
 * normalizeNumber calls normalizePhoneNumber (ContactLoader), rewrites a leading '+' to 00, and
 * addAreaCode may then prefix an area code. The regex checks match raw input and do not normalise
 * first.
 */
package hk.garlevel.ucall.download;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;

import hk.caldatia.ucall.UCallApplication;
import hk.caldatia.ucall.UCallEngine;
import hk.caldatia.ucall.actmore.UWebActivity;
import hk.caldatia.ucall.actpre.LogoActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Static helpers of the app: network, device, number checks and forms, formats, and the screens
 * opened outside an activity. Members without a Context use UCallApplication.instance.
 */
public final class AppUtil {

  /**
   * Private, since the class holds only static members.
   */
  private AppUtil() {
  }

  /** A log hook: logging is off, so it does nothing. */
  public static void reserveHook() {
  }

  /** A log hook: logging is off, so it does nothing. */
  public static void reserveHookTwo() {
  }

  /** A log hook: logging is off, so it does nothing. */
  public static void debugLog() {
  }

  // ---- network ----

  public static boolean isNetworkConnected() {
    ConnectivityManager cm = (ConnectivityManager) UCallApplication.instance
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    // getActiveNetworkInfo returns null when there is no default network, which counts as not
    // connected.
    NetworkInfo info = cm.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }

  /** isNetworkConnected reads the state live each time, so there is nothing to refresh. */
  public static void updateNetworkState() {
  }

  /** "wifi", the APN or type name of a mobile network, or "" when offline. */
  public static String getNetName() {
    ConnectivityManager cm = (ConnectivityManager) UCallApplication.instance
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = cm.getActiveNetworkInfo();
    if (info == null || !info.isConnected()) {
      return "";
    }
    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
      return "wifi";
    }
    // For mobile networks getExtraInfo is used, and when it is null or empty the type name is used
    // instead. Either is lower-cased, so extra info "Internet" gives "internet".
    String name = info.getExtraInfo();
    return (name != null && name.length() > 0 ? name : info.getTypeName()).toLowerCase();
  }

  public static void openNetworkSettings() {
    Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
    // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    UCallApplication.instance.startActivity(intent);
  }

  // ---- device and process ----

  public static boolean hasSimCard() {
    TelephonyManager tm = (TelephonyManager) UCallApplication.instance
        .getSystemService(Context.TELEPHONY_SERVICE);
    // Only SIM_STATE_READY counts. An absent, locked or unknown SIM gives false.
    return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
  }

  public static boolean isAirplaneModeOn() {
    // API 17 moved the setting to Settings.Global, and older devices read Settings.System. A
    // missing value defaults to 0, meaning off.
    return (Build.VERSION.SDK_INT < 17
        ? Settings.System.getInt(UCallApplication.instance.getContentResolver(),
            Settings.System.AIRPLANE_MODE_ON, 0)
        : Settings.Global.getInt(UCallApplication.instance.getContentResolver(),
            Settings.Global.AIRPLANE_MODE_ON, 0)) != 0;
  }

  public static boolean isSdCardMounted() {
    return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
  }

  /** True while this app's process is still the foreground one. */
  public static boolean isAppInForeground(Context context) {
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    // getRunningAppProcesses can return null. In that case, as when no process has the package's
    // name, the result is false.
    List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
    if (processes != null) {
      for (ActivityManager.RunningAppProcessInfo process : processes) {
        // The first process named like the package decides. Its importance must equal
        // IMPORTANCE_FOREGROUND exactly, so a visible but not foreground process gives false.
        if (process.processName.equals(context.getPackageName())) {
          return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        }
      }
    }
    return false;
  }

  /** True when the number is this device's own SIM number; "" and null never are. */
  public static boolean isCurrentUser(String number) {
    // Plain string equality with no normalising, so "+8613800000000" and "13800000000" do not
    // match.
    return number != null && number.length() > 0
        && number.equals(UCallApplication.getEngine().getPhoneInfo().getPhoneNumber());
  }

  /** Sends the account to the device's own number by SMS; nothing when either is missing. */
  public static void sendRegistrationSms(String account, String ownerNumber) {
    if (account != null && account.length() > 0 && ownerNumber != null
        && ownerNumber.length() > 0) {
      // The account is the message text. No sent or delivery intents are passed, so the outcome is
      // not reported back.
      SmsManager.getDefault().sendTextMessage(ownerNumber, null, account, null, null);
    }
  }

  // ---- screens ----

  public static void sendToBackground(Activity activity) {
    // true moves the task back even when this activity is not its root.
    activity.moveTaskToBack(true);
  }

  public static void hideKeyboard(View view, Context context) {
    if (view != null) {
      InputMethodManager imm = (InputMethodManager) context
          .getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  public static void showKeyboard(View view, Context context) {
    // Focus is requested first because showSoftInput acts on a focused view.
    view.requestFocus();
    InputMethodManager imm = (InputMethodManager) context
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
  }

  public static void openCallHistory() {
    openHistory("call");
  }

  public static void openRechargeHistory() {
    openHistory("recharge");
  }

  /** Opens the account's history page of the given kind on the info server the app is set to. */
  private static void openHistory(String kind) {
    UCallEngine engine = UCallApplication.getEngine();
    // The kind forms the path (/history/recharge for recharges) and the unumber is passed through
    // Uri.encode so that reserved characters stay intact in the query.
    String url = "http://" + engine.getSecondaryServers().getCurUrl() + "/history/" + kind
        + "?unumber=" + Uri.encode(engine.getAppInfo().getUNumber());
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    // setClass sends the URL to UWebActivity inside the app rather than to a browser chosen by the
    // system.
    intent.setClass(UCallApplication.instance, UWebActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    UCallApplication.instance.startActivity(intent);
  }

  /** Opens the file with the app for its type; an APK goes to the package installer. */
  public static void openFile(File file) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    // The file URI's type comes from getMimeType, which is never null, so the intent always
    // carries a type.
    intent.setDataAndType(Uri.fromFile(file), getMimeType(file));
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    UCallApplication.instance.startActivity(intent);
  }

  /** The exit button: closes the app, so that the next start initialises it again. */
  public static void reinitApp() {
    UCallApplication.exitApp();
  }

  /** Asks the launcher for a home-screen shortcut that starts the app. */
  public static void createShortcut(Context context, String appName) {
    Intent launch = new Intent(Intent.ACTION_MAIN);
    launch.addCategory(Intent.CATEGORY_LAUNCHER);
    // The shortcut launches LogoActivity as a launcher main intent, so it starts through the
    // splash screen.
    launch.setClass(context, LogoActivity.class);
    Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
    shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
    shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
    shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
        Intent.ShortcutIconResource.fromContext(context, context.getApplicationInfo().icon));
    // "duplicate" false asks the launcher not to add a second shortcut with the same name.
    shortcut.putExtra("duplicate", false);
    context.sendBroadcast(shortcut);
  }

  // ---- number forms (dial path) ----

  /** Drops whitespace, '-' and a leading +86: "+86 138-0000-0000" gives "13800000000". */
  public static String normalizePhoneNumber(String number) {
    return ContactLoader.normalizeNumber(number);
  }

  /**
   * The form that is dialled: normalised, and a leading '+' written as the international prefix
   * 00 (a '+' would not survive the URL decoding of the dial intent). A leading '*' stays.
   */
  public static String normalizeNumber(String number) {
    String normalized = normalizePhoneNumber(number);
    // A leading '*' is set aside first, so a normalised "*+4412" keeps its star, "+4412" becomes
    // "004412", and the result is "*004412".
    String star = normalized.startsWith("*") ? "*" : "";
    String rest = normalized.substring(star.length());
    return star + (rest.startsWith("+") ? "00" + rest.substring(1) : rest);
  }

  /** Puts the area code before the number, after a leading '*'. */
  public static String addAreaCode(String number, String areaCode) {
    // "*123" with "010" gives "*010123". Without a star, "5550000" with "010" gives "0105550000".
    return number.startsWith("*") ? "*" + areaCode + number.substring(1) : areaCode + number;
  }

  /** A dialable call-log number: digits with separators, an optional leading '+' or '*'. */
  public static boolean isDialCode(String number) {
    // Whitespace is removed before matching, and the first character after an optional '+' or '*'
    // must be a digit. So "+86 138-0000" passes, while "-123" and "" fail.
    return number != null && number.replaceAll("\\s", "").matches("[+*]?\\d[\\d-]*");
  }

  // ---- input checks ----

  /** A mainland mobile number: 11 digits starting with 1. */
  public static boolean isMobileNumber(String number) {
    // matches needs the whole string, so "+8613800000000" or a number with spaces fails.
    return number != null && number.matches("1\\d{10}");
  }

  public static boolean isAtLeastSixDigits(String number) {
    // Digits only, at least six, with no upper bound: "123456" passes and "12345" fails.
    return number != null && number.matches("\\d{6,}");
  }

  /** A mobile number, or a landline with its area code (0 and 9 to 11 digits). */
  public static boolean isPhoneNumberFormat(String number) {
    // A leading 0 plus 9 to 11 digits makes 10 to 12 characters in all, so "01012345678" passes.
    return number != null && number.matches("1\\d{10}|0\\d{9,11}");
  }

  // ---- formats ----

  public static String formatFileSize(int bytes) {
    DecimalFormat format = new DecimalFormat("0.00");
    // Below 1024 there are no decimals: 512 gives "512B", 1536 gives "1.50KB" and 1048576 gives
    // "1.00MB".
    if (bytes < 1024) {
      return bytes + "B";
    }
    if (bytes < 1024 * 1024) {
      return format.format(bytes / 1024.0) + "KB";
    }
    return format.format(bytes / (1024.0 * 1024.0)) + "MB";
  }

  /** Never null: the APK type, the type known for the extension, or the any-type wildcard. */
  public static String getMimeType(File file) {
    String name = file.getName();
    // lastIndexOf returns -1 when there is no dot, so the +1 makes the whole lower-cased name the
    // extension, and "README" is looked up as "readme". "App.APK" still counts as an APK.
    String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
    if (ext.equals("apk")) {
      return "application/vnd.android.package-archive";
    }
    String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
    return type != null ? type : "*/*";
  }

  /** A space after every four characters: "12345678" gives "1234 5678". */
  public static String groupByFour(String text) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < text.length(); i++) {
      // A space goes before every fourth index after the first: "123456789" gives "1234 5678 9",
      // and an empty text gives "".
      if (i > 0 && i % 4 == 0) {
        sb.append(' ');
      }
      sb.append(text.charAt(i));
    }
    return sb.toString();
  }

  /** As Arrays.copyOfRange, which API 8 lacks. */
  public static byte[] copyOfRange(byte[] src, int from, int to) {
    // to - from must not be negative and the range must lie within src, or the array creation or
    // arraycopy throws.
    byte[] copy = new byte[to - from];
    System.arraycopy(src, from, copy, 0, to - from);
    return copy;
  }
}
