/*
 * Screen for resetting a password: the user gives a mobile number, requests a captcha, enters it,
 * then types a new password twice and submits. The click listeners start CaptchaTask and
 * SubmitPwdTask and store them in this activity so they can be cancelled later. An observer on the
 * SMS provider reports changes to the shared handler, and fillCaptcha writes a received code into
 * the captcha field. onDestroy undoes everything that onCreate and the clicks started: the
 * countdown callback, the observer and both tasks.
 */
package hk.caldatia.ucall.actother;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import hk.garlevel.ucall.view.CustomDialog;
import hk.caldatia.ucall.R;
import hk.caldatia.ucall.SmsObserver;
import hk.caldatia.ucall.UCallActivity;

public class ForgetPwdActivity extends UCallActivity
{

    /**
     * 重发验证码时间
     */
    int countdown = 60;
    /**
     * 手机号
     */
    String mobileNum = "";

    EditText usernameInput;
    EditText captchaInput;
    EditText newPwdInput;
    EditText surePwdInput;
    Button getCaptchaButton;
    private Button submitButton;

    /** 获取验证码任务 */
    CaptchaTask captchaTask;
    /** 提交修改密码任务 */
    SubmitPwdTask submitTask;

    SmsObserver smsObserver = null;

    /**
     * Shared by smsObserver and the captcha countdown; onDestroy removes the countdown callback
     * from it.
     */
    Handler handler = new ForgetPwdHandler(this);

    /* 倒计时线程任务 */
    Runnable countdownRunnable = new CaptchaCountdown(this);

    final void fillCaptcha(String content)
    {
        // Null or empty text is ignored, and so is a call made before onCreate has bound the
        // views, so an early SMS cannot reach a null field.
        if (content == null || content.length() == 0)
            return;

        if (captchaInput == null)
            return;

        captchaInput.setText(content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgetpwd);

        ImageButton back = (ImageButton) this.findViewById(R.id.back_act);
        TextView title = (TextView) findViewById(R.id.title_act);
        title.setText("忘记密码");
        back.setOnClickListener(new FinishClickListener(this));

        usernameInput = (EditText) this.findViewById(R.id.etUsername);
        captchaInput = (EditText) this.findViewById(R.id.etCaptcha);
        newPwdInput = (EditText) this.findViewById(R.id.etNewPwd);
        surePwdInput = (EditText) this.findViewById(R.id.etSurePwd);
        getCaptchaButton = (Button) this.findViewById(R.id.getCaptcha);
        submitButton = (Button) findViewById(R.id.btnSubmitNewpwd);

        getCaptchaButton.setOnClickListener(new CaptchaClickListener(this, (byte) 0));

        submitButton.setOnClickListener(new SubmitPwdClickListener(this));

        smsObserver = new SmsObserver(handler);
        // Watches the whole SMS provider tree, descendants included, so new messages reach the
        // handler; the matching unregister happens in onDestroy.
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"),
                true, smsObserver);

    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;

        // Id 3 is the progress dialog that SubmitPwdTask shows and later removes, id 1 is another
        // progress dialog, and any other id falls back to the base class.
        switch (id)
        {
            case 1:
                dialog = hk.garlevel.ucall.view.Dialogs.createProgressDialog(this,
                        R.string.registMobileNumSubmit);
                break;
            case 3:
                dialog = hk.garlevel.ucall.view.Dialogs.createProgressDialog(this,
                        R.string.submittingNewpwd);
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Removing the pending countdown stops it from updating this activity after it is
        // destroyed.
        if (countdownRunnable != null)
            handler.removeCallbacks(countdownRunnable);

        if (smsObserver != null)
            getContentResolver().unregisterContentObserver(smsObserver);

        // Cancelling SubmitPwdTask also triggers its onCancelled, which removes dialog 3.
        if (captchaTask != null)
            captchaTask.cancel(true);
        if (submitTask != null)
            submitTask.cancel(true);

    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog)
    {
        super.onPrepareDialog(id, dialog);

        switch (id)
        {
            case 2:
                // Dialog 2 must be a CustomDialog; its tip is the mobile number on its own line,
                // between two resource strings.
                CustomDialog maskDialog = (CustomDialog) dialog;
                String mobileInfo = getResources().getString(
                        R.string.captchaMobileTips)
                        + "\n"
                        + mobileNum
                        + "\n"
                        + getString(R.string.registMobileConfirm);
                maskDialog.addTipView(mobileInfo);
                break;
            default:
                break;
        }
    }

}
