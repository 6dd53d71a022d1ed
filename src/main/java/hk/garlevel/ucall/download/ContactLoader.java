/*
 * Builds the app's contact list as ContactInfo entries from the device's contact providers.
 * getContacts and queryContacts read the phone-number data table, sorted by the provider's sort
 * key. For each row they normalise the number and derive a full search string and an initials
 * search string from the sort key. If that yields nothing, they call loadContacts. loadContacts
 * walks the contacts table and looks up one number per contact, then tries the two SIM providers,
 * then sorts the result by the full search string.
 */
package hk.garlevel.ucall.download;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import hk.garlevel.ucall.data.ContactInfo;
import hk.caldatia.ucall.UCallApplication;

import java.util.ArrayList;
import java.util.Collections;

public final class ContactLoader {

  /**
   * Shared by getContacts and queryContacts and written only with a loadContacts result. So
   * getContacts returns early only after such a fallback load has found at least one contact.
   */
  static ArrayList cachedContacts = null;

  /**
   * Strips all whitespace and hyphens, then one leading +86, so "+86 12-34" becomes "1234". A null
   * number gives an empty string.
   */
  static String normalizeNumber(String numberString) {
    String normalized = "";
    if (numberString != null) {
      normalized = numberString.replaceAll("\\s*", "");
      normalized = normalized.replaceAll("-", "");
      if (normalized.startsWith("+86")) {
        normalized = normalized.substring(3);
      }
    }
    // 去除特殊字符。暂时不去除# *

    return normalized;
  }

  /**
   * Reads every phone row, so a contact with several numbers yields one entry per number, each
   * holding the raw contact id as its name. Any exception inside the outer try is swallowed and
   * keeps the entries already added; only an empty result triggers loadContacts.
   */
  public static ArrayList getContacts() {
    if (cachedContacts != null && cachedContacts.size() > 0) {
      AppUtil.reserveHook();
      return cachedContacts;
    }
    UCallApplication app = UCallApplication.instance;
    ContentResolver resolver = app.getContentResolver();
    ArrayList contacts = new ArrayList();
    try {
      Uri uri = Uri.parse("content://com.android.contacts/data/phones");

      // The reads below rely on this order: index 1 is the name, 2 the number, 3 the sort key and
      // 5 the raw contact id. PHOTO_ID at index 4 is never read.
      String[] projection = { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER,
          Phone.SORT_KEY_PRIMARY,
          ContactsContract.Contacts.PHOTO_ID,
          ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
      };

      String phonebookOrderBy = "sort_key COLLATE LOCALIZED asc";
      Cursor cursor;
      try {
        // A provider that rejects the URI or projection leaves cursor null, which leads straight
        // to the fallback below.
        cursor = resolver.query(uri, projection, null, null, phonebookOrderBy);
      } catch (Exception e) {
        cursor = null;
      }
      if (cursor != null) {
        int count = cursor.getCount();

        if (count > 0) {
          cursor.moveToFirst();
          for (int j = 0; j < count; j++) {
            ContactInfo contactInfo = new ContactInfo();
            // 游标移动到指定行
            cursor.moveToPosition(j);
            // 取出当前行联系人的名字
            String name = cursor.getString(1);
            contactInfo.setContactName(name);
            // 取出当前行联系人的电话号码
            String number = cursor.getString(2);
            number = normalizeNumber(number);
            contactInfo.setUserNumber(number);
            String sortKey = cursor.getString(3);

            String rawcontactid = cursor.getString(5);
            contactInfo.setName(rawcontactid);

            // A null sort key makes buildSortKey throw, which ends the loop; the outer catch keeps
            // the entries added so far.
            String pinyinFull = buildSortKey(sortKey);
            String pinyinSimple = getInitials(sortKey);

            contactInfo.setPinyinFull(pinyinFull);
            contactInfo.setPinyinSimple(pinyinSimple);
            contacts.add(contactInfo);
          }
        }
        cursor.close();
      }

    } catch (Exception e) {
    }

    if (contacts.size() == 0) {
      // 查询不到时改用常规方式读取
      contacts = new ArrayList();
      loadContacts(contacts);
      cachedContacts = contacts;
    }
    return contacts;
  }

  /**
   * Reads every contact with all columns and stores its contact id as the name. When
   * HAS_PHONE_NUMBER is positive, it also stores the first number from a per-contact phone query.
   * Search strings come from SpellUtil.getSpells on the display name, using index 0 for the full
   * form and 1 for the initials.
   */
  private static void loadContacts(ArrayList contactList) {
    Uri uri = ContactsContract.Contacts.CONTENT_URI;
    UCallApplication app = UCallApplication.instance;
    ContentResolver resolver = app.getContentResolver();

    Cursor contactsCursor = resolver.query(uri, null, null, null, null);

    if (contactsCursor.getCount() > 0 && contactsCursor.moveToFirst()) {
      while (!contactsCursor.isAfterLast()) {
        ContactInfo contactInfo = new ContactInfo();
        int index = contactsCursor.getColumnIndex(Contacts._ID);
        int nameIndex = contactsCursor.getColumnIndex("display_name");
        int hasPhone = contactsCursor.getColumnIndex(Contacts.HAS_PHONE_NUMBER);
        String contactId = contactsCursor.getString(index);
        contactInfo.setName(contactId);
        String name = contactsCursor.getString(nameIndex);
        contactInfo.setContactName(name);
        if (contactsCursor.getInt(hasPhone) > 0) {
          // Only the first matching phone row is used, so further numbers of the same contact are
          // dropped on this path.
          Cursor phonesCursor = resolver.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = "
              + contactId, null, null);
          if (phonesCursor.moveToFirst()) {
            String phoneNumber = phonesCursor.getString(phonesCursor
                .getColumnIndex(Phone.NUMBER));
            contactInfo.setUserNumber(normalizeNumber(phoneNumber));

          }
          phonesCursor.close();
        }

        // find the sort key
        String sortString[] = SpellUtil.getSpells(name);
        contactInfo.setPinyinFull(sortString[0]);
        contactInfo.setPinyinSimple(sortString[1]);
        contactList.add(contactInfo);

        contactsCursor.moveToNext();
      }
    }
    if (!contactsCursor.isClosed())
      contactsCursor.close();
    try {
      AppUtil.reserveHook();
      // SIM entries are read only when the contacts table gave nothing. The icc provider is tried
      // first, then the sim provider if the first also added nothing; exceptions here are
      // swallowed.
      if (contactList.size() == 0) {
        // 查不到联系人时从SIM卡读取
        Uri simUri = Uri.parse("content://icc/adn");
        loadSimContacts(contactList, app, simUri);
        if (contactList.size() == 0) {
          simUri = Uri.parse("content://sim/adn");
          loadSimContacts(contactList, app, simUri);
        }
      }
    } catch (Exception e) {
    }
    try {
      // Sorts by pinyinFull ignoring case. If the comparator throws, for example on a null
      // pinyinFull, the second comparator is tried, and a failure there is swallowed.
      Collections.sort(contactList, new ContactNameComparator());
    } catch (Exception e) {
      try {
        Collections.sort(contactList, new ContactNameFallbackComparator());
      } catch (Exception e1) {
      }
    }
  }

  /**
   * Takes the name from column 0 and the number from column 1. Rows whose normalised number is
   * shorter than three characters are skipped, and a null cursor adds nothing.
   */
  private static void loadSimContacts(ArrayList contactList, Context app, Uri uri) {
    AppUtil.reserveHook();
    Cursor cursor = app.getContentResolver().query(uri, null, null, null,
        null);
    if (null != cursor && cursor.getCount() > 0) {
      while (cursor.moveToNext()) {
        //People.NUMBER
        String normalizedPhone = normalizeNumber(cursor.getString(1));
        if (normalizedPhone.length() >= 3) {
          //People.NAME
          String name = cursor.getString(0);
          ContactInfo contactInfo = new ContactInfo();
          contactInfo.setUserNumber(normalizedPhone);
          contactInfo.setContactName(name);
          String[] sortString = SpellUtil.getSpells(name);
          contactInfo.setPinyinFull(sortString[0]);
          contactInfo.setPinyinSimple(sortString[1]);
          contactList.add(contactInfo);
        }
      }
    }
    if (null != cursor)
      cursor.close();
  }

  /**
   * Lower-cases the key, drops spaces and keeps only a to z. A non-letter adds a single # only
   * while nothing has been kept: "Li Si" gives "lisi" and "3 Zhang" gives "#zhang".
   */
  private static String buildSortKey(String fullName) {
    String pinyinFull = fullName.toLowerCase();
    fullName = "";
    for (int i = 0; i < pinyinFull.length(); i++) {
      char a = pinyinFull.charAt(i);
      if (a == ' ') {
        continue;
      }
      if (a >= 0x61 && a <= 0x7a) {
        fullName += a;
      } else {
        if (fullName.length() == 0) {
          fullName += '#';
        }
      }
    }
    return fullName;
  }

  /**
   * Works like getContacts but never returns the cache, so it always queries the providers; it
   * still stores a fallback result in cachedContacts.
   */
  public static ArrayList queryContacts() {
    UCallApplication app = UCallApplication.instance;
    ContentResolver resolver = app.getContentResolver();
    ArrayList contacts = new ArrayList();
    try {
      Uri uri = Uri.parse("content://com.android.contacts/data/phones");

      String[] projection = { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER,
          Phone.SORT_KEY_PRIMARY,
          ContactsContract.Contacts.PHOTO_ID,
          ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
      };

      String phonebookOrderBy = "sort_key COLLATE LOCALIZED asc";
      Cursor cursor;
      try {
        cursor = resolver.query(uri, projection, null, null, phonebookOrderBy);
      } catch (Exception e) {
        cursor = null;
      }
      if (cursor != null) {
        int count = cursor.getCount();

        if (count > 0) {
          cursor.moveToFirst();
          for (int j = 0; j < count; j++) {
            ContactInfo contactInfo = new ContactInfo();
            // 游标移动到指定行
            cursor.moveToPosition(j);
            // 取出当前行联系人的名字
            String name = cursor.getString(1);
            contactInfo.setContactName(name);
            // 取出当前行联系人的电话号码
            String number = cursor.getString(2);
            number = normalizeNumber(number);
            contactInfo.setUserNumber(number);
            String sortKey = cursor.getString(3);

            String rawcontactid = cursor.getString(5);
            contactInfo.setName(rawcontactid);

            String pinyinFull = buildSortKey(sortKey);
            String pinyinSimple = getInitials(sortKey);

            contactInfo.setPinyinFull(pinyinFull);
            contactInfo.setPinyinSimple(pinyinSimple);
            contacts.add(contactInfo);
          }
        }
        cursor.close();
      }

    } catch (Exception e) {
    }

    if (contacts.size() == 0) {
      // 查询不到时改用常规方式读取
      contacts = new ArrayList();
      loadContacts(contacts);
      cachedContacts = contacts;
    }
    return contacts;
  }

  /**
   * Keeps the first character whatever it is, plus each a-to-z letter that directly follows a
   * space. So "zhang san" gives "zs", "3 zhang" gives "3z", and an empty key gives an empty
   * string.
   */
  private static String getInitials(String fullName) {
    String pinyinFull = fullName.toLowerCase();
    fullName = "";
    for (int i = 0; i < pinyinFull.length(); i++) {
      char a = pinyinFull.charAt(i);
      if (i == 0) {
        fullName = fullName + a;
      }
      if (a == ' ' && i + 1 < pinyinFull.length()) {
        a = pinyinFull.charAt(i + 1);
        if (a >= 0x61 && a <= 0x7a) {
          fullName = fullName + a;
        }
      }
    }
    return fullName;
  }
}
