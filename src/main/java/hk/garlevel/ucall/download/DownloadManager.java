/*
 * Keeps the list of DownloadTask entries and persists it as an XML file in the external-storage
 * download folder. saveList rewrites the file, and the constructor reads it back by acting as its
 * own SAX content handler. The parse callbacks share the parseState flags and currentItem:
 * startElement opens an item or marks the field being read, characters fills that field, and
 * endElement sets the state and appends the task. Tasks report through sendProgress to
 * DownloadHandler, which calls back into indexOfId, items, notificationManager and saveList.
 */
package hk.garlevel.ucall.download;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.webkit.URLUtil;

import hk.caldatia.ucall.UCallApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public final class DownloadManager extends DefaultHandler {

  public static final String downloadDir = Environment.getExternalStorageDirectory() + "/TTUPlat/download/";
  public static final String downloadListFile = Environment.getExternalStorageDirectory()
      + "/TTUPlat/download/downloadfilelist.xml";
  public Handler handler;
  List items;
  NotificationManager notificationManager;

  /**
   * Order matters here. The handler must exist, parseState must be reset and items must be empty
   * before loadList, because parsing fills items through the callbacks below. The download folder
   * is created only afterwards.
   */
  public DownloadManager() {
    handler = new DownloadHandler(this);
    parseState = null;
    currentItem = null;
    status = 1;
    parseState = new DownloadFlags(this);
    resetParseState();
    items = new ArrayList();
    loadList();
    notificationManager = (NotificationManager) UCallApplication.instance
        .getSystemService(Context.NOTIFICATION_SERVICE);
    File f = new File(downloadDir);
    if (!f.exists())
      f.mkdirs();
  }

  private static void writeElement(BufferedWriter out, String elementName,
      String elementValue) {
    try {
      out.write("<" + elementName + ">");
      // & is escaped first so the entities made by the next two replacements are not escaped
      // again; "a<b&c" becomes "a&lt;b&amp;c".
      out.write(elementValue.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
      out.write("</" + elementName + ">");
    } catch (IOException ex) {
    }
  }

  public static void stopItem(DownloadTask item) {
    item.stop();
  }

  private void loadList() {
    try {
      File f = new File(downloadListFile);
      if (f.exists()) {
        // Reads the whole file into a buffer of its length. The loop repeats short reads and stops
        // at end of file, so offset counts the bytes actually read.
        int len = (int) f.length();
        FileInputStream fis = new FileInputStream(f);
        byte b[] = new byte[len];
        int offset = 0;
        try {
        do {
          int part;
          part = fis.read(b, offset, len - offset);
          if (part < 0)
            break;
          offset += part;
        } while (offset < len);
        } finally {
        fis.close();
        }
        String content = new String(b, 0, offset);
        SAXParserFactory spf;
        SAXParser sp;
        XMLReader xr;
        try {
          spf = SAXParserFactory.newInstance();
          // The handler reads the elements' local names, which a parser reports only with namespaces on.
          spf.setNamespaceAware(true);
          sp = spf.newSAXParser();
          xr = sp.getXMLReader();
          // 不解析外部实体
          try {
            // A parser that lacks these features throws, and that is ignored so parsing still goes
            // ahead.
            xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
          } catch (Exception ignored) {
          }
          xr.setContentHandler(this);
          InputSource input = new InputSource();
          input.setEncoding("UTF-8");
          input.setCharacterStream(new StringReader(content));
          // A parse error is swallowed, and the items completed before it stay in the list. The
          // broadcast below still goes out.
          xr.parse(input);
        } catch (Exception ex) {
        }
        Intent it = new Intent("hk.garlevel.ucall.DownloadUpdateUI");
        UCallApplication.instance.sendBroadcast(it);
      }
    } catch (FileNotFoundException ex) {
    } catch (IOException ex) {
    }
  }

  private void resetParseState() {
    parseState.inCurLength = false;
    parseState.inItem = false;
    parseState.inFileExtension = false;
    parseState.inFileName = false;
    parseState.inUrl = false;
    parseState.inFileLength = false;
    parseState.inSavePath = false;
  }

  /**
   * Linear scan returning the position of the first task with this id, or -1.
   */
  public final int indexOfId(int id) {
    int i = 0;
    do {
      if (i >= items.size())
        return -1;
      if (((DownloadTask) items.get(i)).taskId == id)
        return i;
      i++;
    } while (true);
  }

  public final void stopAll() {
    for (int i = 0; i < items.size(); i++) {
      ((DownloadTask) items.get(i)).stop();
    }
    saveList();
  }

  /**
   * saveDir is joined directly to the name, so it must end with a separator: "/d/" + "app" + "." +
   * "apk". When that file is missing, progress is zeroed and saved before start, so the task
   * begins from nothing.
   */
  public final void startDownload(DownloadTask item) {
    String fileExtension = "";
    String fileName = item.fileName;
    fileExtension = item.fileExtension;
    String filePath = item.saveDir + fileName + "." + fileExtension;
    File file = new File(filePath);

    if (!file.exists()) {
      item.bytesDone = 0;
      item.totalSize = 0;
      saveList();
    }
    item.start();
  }

  public final void addDownload(String url, String dir) {
    if (URLUtil.isNetworkUrl(url))
      try {
        DownloadTask item = new DownloadTask(this);
        item.url = url;
        item.saveDir = dir;
        // The extension is what follows the last dot, but only if that dot lies after the last
        // slash. ".../x/app.apk" gives name app and extension apk, while ".../x.y/file" gives name
        // file and an empty extension.
        int dot = url.lastIndexOf(".") > url.lastIndexOf("/") ? url.lastIndexOf(".") : url.length();
        item.fileExtension = url.substring(Math.min(dot + 1, url.length()), url.length()).toLowerCase();
        item.fileName = url.substring(url.lastIndexOf("/") + 1, dot);
        item.totalSize = item.bytesDone = 0;
        String fileExtension = "";
        String fileName = item.fileName;
        fileExtension = item.fileExtension;
        String filePath = item.saveDir + fileName + "." + fileExtension;
        File file = new File(filePath);
        // An existing file is avoided by trying the suffixes (1) to (99), such as app(1).apk; if
        // all of them exist, the name stays unchanged. Only files on disk are checked, not other
        // entries in items.
        if (file.exists())
          for (int j = 1; j < 100; j++) {
            filePath = item.saveDir + item.fileName + "(" + j + ")." + item.fileExtension;
            file = new File(filePath);
            if (!file.exists()) {
              item.fileName = item.fileName + "(" + j + ")";
              break;
            }
          }

        // New tasks go to the front, so the list and the saved XML run newest first. An exception
        // after this point is caught with the task already added.
        items.add(0, item);
        Intent it = new Intent("hk.garlevel.ucall.DownloadUpdateUI");
        UCallApplication.instance.sendBroadcast(it);
        startDownload(item);
      } catch (Exception ex) {
        AppUtil.reserveHook();
      }
  }

  public final List getItems() {
    return items;
  }

  /**
   * Deletes the old file and writes the whole list again, using the element names startElement
   * reads. Write errors are swallowed, so a failure can leave the file missing or cut short.
   */
  public final void saveList() {
    File file = new File(downloadListFile);
    if (file.exists()) {
      file.delete();
    }
    BufferedWriter out = null;
    try {
      out = new BufferedWriter(new FileWriter(file));
      out.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
      out.write("<downloadlist>");
      for (int i = 0; i < items.size(); i++) {
        DownloadTask item = (DownloadTask) items.get(i);
        try {
          out.write("<downloaditem>");
          writeElement(out, "filename", item.fileName);
          writeElement(out, "fileex", item.fileExtension);
          writeElement(out, "url", item.url);
          writeElement(out, "filelength", "" + item.totalSize);
          writeElement(out, "curlength", "" + item.bytesDone);
          writeElement(out, "savepath", item.saveDir);
          out.write("</downloaditem>");
        } catch (IOException ex) {
        }
      }

      out.write("</downloadlist>");
      out.flush();
      out.close();
    } catch (FileNotFoundException ex) {
    } catch (IOException ex) {
    } finally {
      try {
        // Closing an already closed BufferedWriter has no effect; this close covers the paths
        // where an exception skipped the one above.
        if (out != null)
          out.close();
      } catch (IOException ex) {
      }
    }
  }

  /**
   * Cancels the task's notification, then removes the first entry with the same taskId and saves
   * only if one was found.
   */
  public final void removeDownload(DownloadTask item) {
    if (notificationManager != null)
      notificationManager.cancel(item.taskId);
    int i = 0;
    do {
      if (i >= items.size())
        break;
      if (((DownloadTask) items.get(i)).taskId == item.taskId) {
        items.remove(i);
        saveList();
        break;
      }
      i++;
    } while (true);
  }

  @Override
  public final void characters(char ch[], int start, int length) {
    // Text counts only inside a downloaditem. SAX may split text across calls, so the string
    // fields are appended to. The numeric fields are parsed from each piece, and a non-numeric
    // value throws, which ends the parse in loadList.
    if (parseState.inItem) {
      if (parseState.inFileName) {
        currentItem.fileName += new String(ch, start, length);
      } else if (parseState.inFileExtension) {
        currentItem.fileExtension += new String(ch, start, length);
      } else if (parseState.inUrl) {
        currentItem.url += new String(ch, start, length);
      } else if (parseState.inSavePath) {
        currentItem.saveDir += new String(ch, start, length);
      } else if (parseState.inFileLength) {
        currentItem.totalSize = Integer.parseInt(new String(ch, start, length));
      } else if (parseState.inCurLength) {
        currentItem.bytesDone = Integer.parseInt(new String(ch, start, length));
      }
    }
  }

  /**
   * Uses what 0 with the task id in arg1, the form DownloadHandler's progress case expects;
   * posting moves the handling onto the handler's thread.
   */
  public final void sendProgress(DownloadTask item) {
    Message msg = new Message();
    msg.what = 0;
    msg.arg1 = item.taskId;
    synchronized (this) {
      handler.sendMessage(msg);
    }
  }

  @Override
  public final void endDocument() {
  }

  @Override
  public final void endElement(String uri, String localName, String qName) {
    if (!localName.equals("downloaditem")) {
      if (localName.equals("filename")) {
        parseState.inFileName = false;
      } else if (localName.equals("fileex")) {
        parseState.inFileExtension = false;
      } else if (localName.equals("url")) {
        parseState.inUrl = false;
      } else if (localName.equals("filelength")) {
        parseState.inFileLength = false;
      } else if (localName.equals("curlength")) {
        parseState.inCurLength = false;
      } else if (localName.equals("savepath")) {
        parseState.inSavePath = false;
      }
      return;
    }
    // Marks the task 1 when some bytes are done and the whole size is reached, else 2. So 2048 of
    // 2048 gives 1, while 100 of 2048 or 0 of 0 gives 2.
    if (currentItem.bytesDone >= currentItem.totalSize && currentItem.bytesDone != 0) {
      currentItem.state = 1;
    } else {
      currentItem.state = 2;

    }
    items.add(currentItem);
    // Clears every flag, including inItem, so text between items is ignored.
    resetParseState();
  }

  @Override
  public final void startDocument() {
  }

  @Override
  public final void startElement(String uri, String localName, String qName,
      Attributes attributes) {
    if (!localName.equals("downloaditem")) {
      if (localName.equals("filename")) {
        parseState.inFileName = true;
      } else if (localName.equals("fileex")) {
        parseState.inFileExtension = true;
      } else if (localName.equals("url")) {
        parseState.inUrl = true;
      } else if (localName.equals("filelength")) {
        parseState.inFileLength = true;
      } else if (localName.equals("curlength")) {
        parseState.inCurLength = true;
      } else if (localName.equals("savepath")) {
        parseState.inSavePath = true;
      }
      return;
    } else {
      parseState.inItem = true;
      currentItem = new DownloadTask(this);
      return;
    }
  }

  /**
   * Parse state shared by the SAX callbacks; currentItem stays null until the first downloaditem
   * starts.
   */
  private DownloadFlags parseState;
  private DownloadTask currentItem;
  int status;
}
