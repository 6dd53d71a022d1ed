/*
 * Classifies a dialled number into an integer code and maps codes to user messages. classifyNumber
 * checks in a fixed order: the digit format, the fixed special-number set, the engine's
 * answer-number check, then prefix and length rules. A result of 0 means no rule objected, and
 * describeResult gives an empty string for 0 or any unlisted code.
 */
package hk.garlevel.ucall.download;

import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * 检查号码合法性
 */
public final class PhoneNumberValidator {

  /**
   * Exact matches only, checked before the prefix rules, so "110" returns 1 rather than the 3 its
   * 11 prefix would give.
   */
  private static Set specialNumbers;

  static {
    specialNumbers = new HashSet();
    specialNumbers.add("110");
    specialNumbers.add("119");
    specialNumbers.add("12315");
    specialNumbers.add("10086");
    specialNumbers.add("10010");
    specialNumbers.add("10000");
    specialNumbers.add("13800138000");
  }

  public static int classifyNumber(String phoneNumber) {
    // 国际号码为＋开头，一般号码为0、1开头。
    boolean valid = (phoneNumber != null) && phoneNumber.matches("(\\+)?(\\d)+");
    if (!valid) {
      return 2;
    }
    // 判断是否特殊号码
    if (specialNumbers.contains(phoneNumber)) {
      // 特殊号码
      return 1;
    }

    // A number the engine reports here returns -1 before any length rule applies.
    if (UCallApplication.getEngine().isAnswerNumber(phoneNumber)) {
      // 与接听号码相同
      return -1;
    }

    if (phoneNumber.startsWith("+") || phoneNumber.startsWith("＋")) {
      // 国际号码，长度应＞=7
      if (phoneNumber.length() < 7) {
        return 4;
      }
    } else if (phoneNumber.startsWith("0")) {
      // 0开头，不允许000，且长度应＞5
      if (phoneNumber.startsWith("000")) {
        return 2;
      }
      if (phoneNumber.length() < 6) {
        return 4;
      }
    } else if (phoneNumber.startsWith("1")) {
      // "10123" gives 3, "1201" gives 5 for being under 16 long, a 16 or 17 prefix gives 7, and
      // "13912" gives 6. Other numbers starting with 1 and having 11 or more digits give 0.
      if (phoneNumber.startsWith("10") || phoneNumber.startsWith("11")) {
        return 3;
      } else if (phoneNumber.startsWith("12")) {
        if (phoneNumber.length() < 16) {
          return 5;
        }
      } else if (phoneNumber.startsWith("16") || phoneNumber.startsWith("17")) {
        return 7;
      } else if (phoneNumber.length() < 11) {
        return 6;
      }
    } else if (phoneNumber.startsWith("400")) {
      return 8;
    } else if (phoneNumber.startsWith("800")) {
      return 9;
    } else {
      // Numbers with any other start: "23456" gives 3 and "2345" gives 4.
      if (phoneNumber.length() > 4) {
        return 3;
      }
      return 4;
    }
    return 0;
  }

  public static String describeResult(int validationResult) {
    String result = "";
    switch (validationResult) {
    case 1:
      result = UCallApplication.instance.getResources().getString(R.string.callee_special);
      break;
    case 2:
      result = UCallApplication.instance.getResources().getString(R.string.callee_error);
      break;
    case 3:
      result = UCallApplication.instance.getResources().getString(R.string.add_area);
      break;
    case 4:
      result = UCallApplication.instance.getResources().getString(R.string.too_short);
      break;
    case 5:
      result = UCallApplication.instance.getResources().getString(R.string.less_than_16);
      break;
    case 6:
      result = UCallApplication.instance.getResources().getString(R.string.less_than_11);
      break;
    case 7:
      result = UCallApplication.instance.getResources().getString(R.string.start_with_16_17);
      break;
    case 8:
      result = UCallApplication.instance.getResources().getString(R.string.start_with_400);
      break;
    case 9:
      result = UCallApplication.instance.getResources().getString(R.string.start_with_800);
      break;
    case -1:
      result = UCallApplication.instance.getResources().getString(R.string.same_to_answer);
      break;
    }
    return result;
  }

}
