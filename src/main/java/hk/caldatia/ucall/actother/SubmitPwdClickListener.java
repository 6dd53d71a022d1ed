/*
 * Checks the reset form in a fixed order and stops at the first problem with a toast: a valid
 * mobile number, a captcha of at least 6 characters, then two non-empty passwords that match. It
 * starts SubmitPwdTask only when a network is present and no submission is already running.
 */
package hk.caldatia.ucall.actother;

import android.view.View;

import hk.garlevel.ucall.download.AppUtil;
import hk.garlevel.ucall.view.Dialogs;
import hk.garlevel.ucall.view.ToastUtil;
import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallApplication;

final class SubmitPwdClickListener implements View.OnClickListener
{
    final ForgetPwdActivity activity;

    SubmitPwdClickListener(ForgetPwdActivity forgetPwdActivity)
    {
        activity = forgetPwdActivity;
    }

    @Override
    public final void onClick(View v)
    {
        String username = activity.usernameInput.getText().toString().trim();
        if (!AppUtil.isMobileNumber(username))
        {
            ToastUtil.showToast(activity, R.string.inputmobilenumber);
            return;
        }

        String captcha = activity.captchaInput.getText().toString().trim();
        // The value is trimmed before the length check, so " 12345 " counts as 5 characters and is
        // rejected.
        if (captcha == null || captcha.length() < 6)
        {
            ToastUtil.showToast(activity, R.string.captchaTooShort);
            return;
        }

        String newPwd = activity.newPwdInput.getText().toString().trim();
        String surePwd = activity.surePwdInput.getText().toString().trim();

        if (newPwd == null || surePwd == null || newPwd.length() == 0
                || surePwd.length() == 0)
        {
            ToastUtil.showToast(activity, R.string.pwdnotnull);
            return;
        }

        if (!newPwd.equals(surePwd))
        {
            ToastUtil.showToast(activity, R.string.twoPwdNotSame);
            return;
        }
        if (!AppUtil.isNetworkConnected())
        {
            Dialogs.showNoNetworkDialog(activity);
        }
        else
        {
            // 判断是否正在提交密码
            if (UCallApplication.getEngine().isPwdSubmitting())
            {
                ToastUtil.showToast(activity, R.string.submiting);
            }
            else
            {
                activity.submitTask = new SubmitPwdTask(activity);
                // The order matters: SubmitPwdTask reads the username, new password and captcha as
                // params 0, 1 and 2.
                activity.submitTask.execute(new String[] {
                        username, newPwd, captcha });
            }
        }
    }
}
