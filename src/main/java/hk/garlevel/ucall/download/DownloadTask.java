/*
 * Each start() spawns a new thread and records it in worker. A thread that is no longer the worker
 * stops at its next check and leaves state alone. run() synchronises on the task, so a restarted
 * thread waits until the old one has closed the file and left. Progress and completion reach the
 * owner from the worker thread. stop() only changes state, and the loop notices between reads.
 */
package hk.garlevel.ucall.download;

import android.app.Notification;
import android.os.Bundle;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP download of DownloadManager into saveDir + fileName + "." + fileExtension, on its own
 * thread. state: 0 downloading, 1 finished, 2 paused or incomplete. A restart resumes with a
 * Range request from the bytes already in the file. Progress goes to the manager's handler
 * (message 0 through sendProgress), completion as message 1 with "fileEx" and "filename".
 */
public final class DownloadTask implements Runnable {

  /**
   * Ids count from 1 and are unique per process. The class lock guards the increment.
   */
  private static int lastId = 0;

  final DownloadManager owner;
  public String url = "";
  public String saveDir = "";
  public String fileName = "";
  public String fileExtension = "";
  public volatile int totalSize;
  public volatile int bytesDone;
  public final int taskId;
  /**
   * Starts at 2, so a new task counts as paused until start().
   */
  public volatile int state = 2;
  public Notification notification;
  private volatile Thread worker;

  public DownloadTask(DownloadManager owner) {
    this.owner = owner;
    synchronized (DownloadTask.class) {
      taskId = ++lastId;
    }
  }

  public void start() {
    // state is set before the thread starts, so its first running() check sees 0.
    state = 0;
    worker = new Thread(this);
    worker.start();
  }

  /** Pauses a running download; a finished one stays finished. */
  public void stop() {
    // Only 0 becomes 2. The worker sees the change at its next running() check, after the read in
    // progress.
    if (state == 0) {
      state = 2;
    }
  }

  private boolean running() {
    return state == 0 && worker == Thread.currentThread();
  }

  @Override
  public void run() {
    // A new start waits here until the thread it replaced has left.
    synchronized (this) {
      if (running()) {
        download();
      }
    }
  }

  private void download() {
    File file = new File(saveDir + fileName + "." + fileExtension);
    HttpURLConnection conn = null;
    try {
      // The existing file length is the resume point: with 1000 bytes on disk the request sends
      // "Range: bytes=1000-".
      bytesDone = file.exists() ? (int) file.length() : 0;
      conn = (HttpURLConnection) new URL(url).openConnection();
      if (bytesDone > 0) {
        conn.setRequestProperty("Range", "bytes=" + bytesDone + "-");
      }
      // Any reply other than 206 restarts from zero, whether the server ignored the Range or there
      // was none, and the file is then opened without append.
      if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
        // The whole file comes again from its start.
        bytesDone = 0;
      }
      int length = conn.getContentLength();
      // The content length is what remains: resuming at 1000 with 4000 left gives totalSize 5000.
      // An unknown length (-1) gives 0, which turns off progress reports.
      totalSize = length > 0 ? bytesDone + length : 0;
      if (totalSize > 0) {
        owner.sendProgress(this);
      }
      InputStream in = conn.getInputStream();
      FileOutputStream out = new FileOutputStream(file, bytesDone > 0);
      byte[] buffer = new byte[8192];
      long lastReport = System.currentTimeMillis();
      int read;
      try {
        // running() is checked before each read, so a stop or a restart ends the loop. Reports go
        // out at most once every 500 ms.
        while (running() && (read = in.read(buffer)) != -1) {
          out.write(buffer, 0, read);
          bytesDone += read;
          if (totalSize > 0 && System.currentTimeMillis() - lastReport >= 500) {
            lastReport = System.currentTimeMillis();
            owner.sendProgress(this);
          }
        }
      } finally {
        out.close();
        in.close();
      }
      // A replaced thread returns without touching state and leaves it to the new worker.
      if (worker != Thread.currentThread()) {
        return;
      }
      // With an unknown size, any normal end of stream counts as finished, and totalSize takes the
      // byte count for the final report.
      if (state == 0 && (totalSize == 0 || bytesDone >= totalSize)) {
        totalSize = bytesDone;
        state = 1;
        owner.sendProgress(this);
        Message msg = owner.handler.obtainMessage(1);
        Bundle data = new Bundle();
        data.putString("fileEx", fileExtension);
        data.putString("filename", fileName);
        msg.setData(data);
        owner.handler.sendMessage(msg);
        return;
      }
    } catch (IOException e) {
    } finally {
      if (conn != null) {
        conn.disconnect();
      }
    }
    // Reached after a stop, an IO error or a short stream. State 2 lets a later start() resume
    // from the file's length.
    if (worker == Thread.currentThread()) {
      state = 2;
      owner.sendProgress(this);
    }
  }
}
