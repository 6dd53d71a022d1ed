/*
 * Lists the download manager's tasks on two tabs, and builds a new list and a new adapter each
 * time a tab is chosen. Both tab buttons share one listener. The receiver for the DownloadUpdateUI
 * action is registered in onCreate and removed in onDestroy, and installClickListener is created
 * once with the activity.
 */
package hk.caldatia.ucall.actother;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import hk.garlevel.ucall.download.DownloadTask;
import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallActivity;
import hk.caldatia.ucall.UCallApplication;

/**
 * 下载管理: the DownloadManager's items split into two tabs, downloading (0) and downloaded (1).
 */
public class DownloadFileActivity extends UCallActivity
{
    /** 当前标签页的下载项 (DownloadTask) */
    List downloads = new ArrayList();
    ListView listView;
    DownloadListAdapter adapter;
    View.OnClickListener installClickListener = new InstallClickListener(this);

    private Button downingButton;
    private Button downedButton;
    private BroadcastReceiver updateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.downloadfile);

        listView = (ListView) findViewById(R.id.lvDownfile);
        View.OnClickListener tabListener = new DownloadTabClickListener(this);
        downingButton = (Button) findViewById(R.id.btnDowning);
        downingButton.setOnClickListener(tabListener);
        downedButton = (Button) findViewById(R.id.btnDowned);
        downedButton.setOnClickListener(tabListener);

        updateReceiver = new DownloadUpdateReceiver(this);
        registerReceiver(updateReceiver, new IntentFilter("hk.garlevel.ucall.DownloadUpdateUI"));

        selectTab(0);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(updateReceiver);
    }

    /** 0: 正在下载, 1: 已下载 (与 DownloadListAdapter 的完成条件相同) */
    void selectTab(int tab)
    {
        // The button of the tab being shown is disabled, so tapping it again does nothing.
        downingButton.setEnabled(tab != 0);
        downedButton.setEnabled(tab != 1);
        // A new list is built instead of clearing the old one, so an adapter still holding the old
        // list keeps its contents until it is replaced.
        downloads = new ArrayList();
        List items = UCallApplication.getEngine().getDownloadManager().getItems();
        for (int i = 0; i < items.size(); i++)
        {
            DownloadTask task = (DownloadTask) items.get(i);
            // Example: totalSize 500 with bytesDone 500 goes to tab 1, while a totalSize of 0
            // counts as unfinished no matter how many bytes were read.
            boolean done = task.totalSize != 0 && task.bytesDone >= task.totalSize;
            if (done == (tab == 1))
                downloads.add(task);
        }
        adapter = new DownloadListAdapter(this);
        listView.setAdapter(adapter);
    }
}
