/*
 * Plain mutable flags, one per XML element, with no logic. The owner argument is accepted but not
 * kept.
 */
package hk.garlevel.ucall.download;

/** Which element of downloadfilelist.xml DownloadManager is parsing. */
final class DownloadFlags {

  boolean inCurLength;
  boolean inItem;
  boolean inFileExtension;
  boolean inFileName;
  boolean inUrl;
  boolean inFileLength;
  boolean inSavePath;

  DownloadFlags(DownloadManager owner) {
  }
}
