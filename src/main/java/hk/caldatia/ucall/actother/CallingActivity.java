/*
 * Screen for one call-back request. onCreate wires the views and buttons, registers a logout
 * receiver and starts ParseIntentTask; the later steps run through CallingHandler messages and
 * DialTask. The dialing flag and the countdown runnable are shared state: retryDial asks for a
 * redial only when no request is running, and resetCallState stops the countdown and sound and
 * re-enables retry. Dialogs 0 and 1 offer the choices for no network and for not being logged in,
 * and onDestroy undoes the receiver, the call state and the wake lock.
 */
package hk.caldatia.ucall.actother;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import hk.garlevel.ucall.download.SoundPlayer;
import hk.garlevel.ucall.view.CustomDialog;
import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallActivity;
import hk.caldatia.ucall.UCallApplication;

/**
 * 回拨呼叫界面: started with action "hk.garlevel.ucall.UCallDial" and extra "mobileNum", or by a
 * tel:/sip: link. ParseIntentTask reads the number, CallingHandler checks it and DialTask asks the
 * server to call back.
 */
public class CallingActivity extends UCallActivity
{
    /** 呼叫号码 */
    String dialNumber = null;
    /** 号码来自 tel:/sip: 链接 */
    boolean fromUri = false;
    /** PhoneNumberValidator 的号码分类 */
    int numberType = 0;
    /** 倒计时秒数 */
    int countdown = 20;
    String displayText = "正在请求回拨，请稍候";
    String connectingText = "正在接通，请注意接听来电";
    /**
     * Read from the layout in onCreate, so setInProgress can restore it after a status shown in
     * another colour.
     */
    int normalColor;
    /**
     * True while a call-back request is active; retryDial checks it so that a second request is
     * never started on top of the first.
     */
    boolean dialing = false;
    /** 联系人姓名，随通话记录保存 */
    String callTag = "";

    TextView statusText;
    TextView countdownView;
    View anchorView;
    View resultView;
    private TextView infoView;
    private Button retryButton;

    /**
     * Both are built during field initialization, before onCreate, so they exist before any task
     * posts to them.
     */
    Handler handler = new CallingHandler(this);
    Runnable countdownRunnable = new CountdownRunnable(this);
    DialTask dialTask;
    ResolveNumberTask parseTask;
    PowerManager powerManager;
    PowerManager.WakeLock wakeLock;
    SoundPlayer soundPlayer;
    private BroadcastReceiver logoutReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calling);

        infoView = (TextView) findViewById(R.id.tvCallInfo);
        statusText = (TextView) findViewById(R.id.tvCallStatus);
        normalColor = statusText.getCurrentTextColor();
        countdownView = (TextView) findViewById(R.id.tvCountdown);
        anchorView = findViewById(R.id.ivCallAnchor);
        resultView = findViewById(R.id.tvCallResult);
        retryButton = (Button) findViewById(R.id.btnCallRetry);
        retryButton.setOnClickListener(new RetryClickListener(this));
        findViewById(R.id.btnCallClose).setOnClickListener(new CloseClickListener(this));

        logoutReceiver = new LogoutReceiver(this);
        // Registered here and unregistered in onDestroy; the two calls must stay paired, because
        // unregistering a receiver that was never registered throws.
        registerReceiver(logoutReceiver, new IntentFilter("hk.caldatia.ucall.logout"));

        // Started last, once every view and listener the handler may touch is ready.
        new ParseIntentTask(this).execute();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The receiver is removed after super.onDestroy; resetCallState then still updates views
        // and sends the updatecalllog broadcast.
        unregisterReceiver(logoutReceiver);
        resetCallState();
        // Released after the call state is reset; the null check covers a screen that never
        // created a lock.
        releaseWakeLock();
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle(R.string.pros);
        dialog.setTitleIcon(R.drawable.warnico);
        switch (id)
        {
            case 0:
                // 无网络: 普通拨打、设置网络或取消
                dialog.addMessage(R.string.noNet);
                dialog.setOkButton("普通拨打", new DialClickListener(this, dialog));
                dialog.setNeutralButton(R.string.netset, new NetworkSettingsClickListener(this, dialog));
                dialog.setCancelButton(R.string.cancel, new CancelClickListener(this, dialog));
                break;
            case 1:
                // 未登录: 返回主页、注销后重新登录或取消
                dialog.addMessage(R.string.nologin);
                dialog.setOkButton("返回主页", new OpenMainClickListener(this, dialog));
                dialog.setNeutralButton(R.string.logout, new LogoutClickListener(this, dialog));
                dialog.setCancelButton(R.string.cancel, new DismissFinishClickListener(this, dialog));
                break;
            default:
                return super.onCreateDialog(id);
        }
        return dialog;
    }

    /** 显示呼叫的号码及联系人姓名 */
    void showCallInfo()
    {
        // A non-empty name is shown above the number on two lines; an empty one means no contact
        // matched, and the number is shown alone.
        callTag = UCallApplication.getEngine().getContactManager().findNameByNumber(dialNumber);
        infoView.setText(callTag.length() > 0 ? callTag + "\n" + dialNumber : dialNumber);
    }

    /** 回拨请求开始 */
    void setInProgress()
    {
        displayText = "正在请求回拨，请稍候";
        statusText.setTextColor(normalColor);
        statusText.setText(displayText);
        resultView.setVisibility(View.GONE);
        countdownView.setVisibility(View.GONE);
        retryButton.setEnabled(false);
    }

    /** 停止倒计时和提示音，可以重拨; 通话记录已更新 */
    void resetCallState()
    {
        dialing = false;
        // Removing the pending runnable stops the countdown before its view is hidden.
        handler.removeCallbacks(countdownRunnable);
        countdownView.setVisibility(View.GONE);
        retryButton.setEnabled(true);
        if (soundPlayer != null)
            soundPlayer.releasePlayer();
        soundPlayer = null;
        // Sent on every reset, so the call-log screens read the changed record.
        sendBroadcast(new Intent("hk.caldatia.ucall.updatecalllog"));
    }

    void releaseWakeLock()
    {
        if (wakeLock != null)
            wakeLock.release();
    }

    /** 重新呼叫，与界面打开时的流程相同 */
    void retryDial()
    {
        if (!dialing)
            handler.sendEmptyMessage(4);
    }

    // Called before and after each call-back request (CallingHandler); nothing is kept for it.
    void addBackupPhone()
    {
    }

    void removeBackupPhone()
    {
    }
}
