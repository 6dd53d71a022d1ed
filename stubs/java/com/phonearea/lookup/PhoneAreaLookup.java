/*
 * Stand-in for the phone-area lookup library the app links (stubs/java, main-side source root).
 * It reads the prefix/area table it is given, one "prefix,area" line each (the file itself, or
 * the first entry of it when it is a zip), and answers the area of the longest matching prefix.
 */
package com.phonearea.lookup;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipInputStream;

public final class PhoneAreaLookup {

  private static Map<String, String> areas = new HashMap<String, String>();

  private PhoneAreaLookup() {
  }

  /** Loads the table at path; a missing or unreadable file leaves it empty. */
  public static void init(Context context, String path) {
    Map<String, String> table = new HashMap<String, String>();
    try {
      InputStream in = new FileInputStream(path);
      if (path.toLowerCase().endsWith(".zip")) {
        ZipInputStream zip = new ZipInputStream(in);
        zip.getNextEntry();
        in = zip;
      }
      BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
      try {
        String line;
        while ((line = reader.readLine()) != null) {
          int comma = line.indexOf(',');
          if (comma > 0) {
            table.put(line.substring(0, comma).trim(), line.substring(comma + 1).trim());
          }
        }
      } finally {
        reader.close();
      }
    } catch (IOException e) {
    }
    areas = table;
  }

  /** The area of the longest prefix of the number (a leading '*' aside), or "" when unknown. */
  public static String findArea(String number) {
    if (number == null) {
      return "";
    }
    String digits = number.startsWith("*") ? number.substring(1) : number;
    for (int end = digits.length(); end > 0; end--) {
      String area = areas.get(digits.substring(0, end));
      if (area != null) {
        return area;
      }
    }
    return "";
  }
}
