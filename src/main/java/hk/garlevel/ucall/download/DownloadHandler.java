/*
 * Turns download messages posted by DownloadManager into broadcasts and status-bar notifications
 * on the handler's thread. Message 0 carries a task id in arg1, which is looked up in the owner's
 * items. Message 1 carries a completion bundle holding fileEx and filename. A task named
 * DexPhoneArea with extension jar gets percentage broadcasts instead of a notification. Every
 * progress message ends with owner.saveList, so the XML list is rewritten each time.
 */
package hk.garlevel.ucall.download;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import hk.caldatia.ucall.DialActivity;
import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallApplication;
import hk.caldatia.ucall.actother.DownloadFileActivity;

final class DownloadHandler extends Handler {

  final DownloadManager owner;

  DownloadHandler(DownloadManager downloadManager) {
    // The no-argument Handler binds to the Looper of the constructing thread, so DownloadManager
    // must be built on a thread that has one.
    super();
    owner = downloadManager;
  }

  @Override
  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
    case 0:
      // A task that has already been removed gives -1, and its message is ignored.
      int pos = owner.indexOfId(msg.arg1);
      if (pos != -1) {
        DownloadTask task = (DownloadTask) owner.items.get(pos);
        Intent it = new Intent("hk.garlevel.ucall.DownloadUpdateUI");
        UCallApplication.instance.sendBroadcast(it);
        if (task.fileExtension.equalsIgnoreCase("jar") && task.fileName.equalsIgnoreCase("DexPhoneArea")) {
          it = new Intent("hk.garlevel.ucall.dexphoneareadownloading");
          String rate = "0%";
          if (task.totalSize > 0) {
            // Integer percentage: 512 of 2048 bytes gives 25%, and an unknown total of 0 stays at
            // 0%.
            rate = task.bytesDone * 100 / task.totalSize + "%";
          }
          it.putExtra("rate", rate);
          UCallApplication.instance.sendBroadcast(it);
        } else {
          // The bar is refreshed while the counts differ. Once they match with some bytes done,
          // the notification is cancelled; a 0-of-0 task changes nothing.
          if (task.bytesDone != task.totalSize) {

            notifyDownloadBar(task);
          } else if (task.bytesDone != 0) {
            owner.notificationManager.cancel(task.taskId);
          }
        }
        owner.saveList();
      }
      break;

    case 1:
      Bundle b = msg.getData();
      String fileEx = b.getString("fileEx");
      String filename = b.getString("filename");
      // The bundle must hold both keys, since a missing one makes equalsIgnoreCase throw.
      if (fileEx.equalsIgnoreCase("jar") && filename.equalsIgnoreCase("DexPhoneArea")) {
        Intent it = new Intent("hk.garlevel.ucall.dexphoneareadownloaded");
        UCallApplication.instance.sendBroadcast(it);

        if (DialActivity.uiHandler != null) {
          DialActivity.uiHandler.sendEmptyMessage(10);
        }
      } else {
        // Other files forward the whole completion bundle under the data extra.
        Intent it = new Intent("hk.garlevel.ucall.DownLoadReceiver");
        it.putExtra("data", msg.getData());
        UCallApplication.instance.sendBroadcast(it);
      }
      break;
    }
  }

  /**
   * 在通知栏显示下载进度
   *
   * @param task
   */
  private void notifyDownloadBar(DownloadTask task) {
    // Each call builds a new Notification, so contentView is always null below and a fresh
    // RemoteViews is filled in. Posting with taskId as the id replaces the task's earlier
    // notification instead of adding another.
    Intent notificationIntent = new Intent(UCallApplication.instance, DownloadFileActivity.class);
    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    PendingIntent contentIntent = PendingIntent.getActivity(UCallApplication.instance, 0,
        notificationIntent, 0);
    // 用自定义的RemoteViews作为通知内容
    task.notification = new Notification();
    task.notification.icon = R.drawable.download;
    task.notification.tickerText = task.fileName;
    if (task.notification.contentView == null)
      task.notification.contentView = new RemoteViews(UCallApplication.instance.getPackageName(),
          R.layout.downloadnotifi);
    task.notification.contentView.setTextViewText(R.id.txtfileName, task.fileName + "." + task.fileExtension);
    task.notification.contentView.setTextViewText(R.id.txtdownloadPro, task.bytesDone * 100
        / task.totalSize + "%");
    task.notification.contentView.setTextViewText(R.id.txtfileSize,
        AppUtil.formatFileSize(task.totalSize));
    task.notification.contentView.setProgressBar(R.id.progressBar1, task.totalSize, task.bytesDone,
        false);
    task.notification.contentIntent = contentIntent;
    // The ongoing flag keeps the user from clearing the notification; it disappears only through
    // cancel in handleMessage or removeDownload.
    task.notification.flags |= Notification.FLAG_ONGOING_EVENT;
    owner.notificationManager.notify(task.taskId, task.notification);
  }
}
