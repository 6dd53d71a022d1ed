/*
 * Orders ContactInfo items by pinyinFull ignoring case, like ContactNameComparator; loadContacts
 * uses it only after that comparator has thrown.
 */
package hk.garlevel.ucall.download;

import hk.garlevel.ucall.data.ContactInfo;

import java.util.Comparator;

final class ContactNameFallbackComparator implements Comparator {

  @Override
  public final int compare(Object it0, Object it1) {
    ContactInfo item0 = (ContactInfo) it0;
    ContactInfo item1 = (ContactInfo) it1;
    return item0.getPinyinFull().compareToIgnoreCase(item1.getPinyinFull());
  }
}
