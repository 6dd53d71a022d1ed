/*
 * Right sliding menu page with account actions. onCreateView inflates the layout and finds eight
 * text entries. onActivityCreated, which runs afterwards, stores the parent activity and attaches
 * one listener per entry, so the entries must already exist. The listeners share state through
 * this fragment: the feedback dialog, the feedback task most recently started, and the activity
 * they use as context.
 */
package hk.garlevel.ucall.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hk.garlevel.ucall.download.AppUtil;
import hk.garlevel.ucall.view.CustomDialog;
import hk.caldatia.ucall.MainFramentActivity;
import hk.caldatia.ucall.R;

/**
 * 主导航界面中右边的Fragment
 * 
 * 
 */
public class RightFragment extends Fragment
{

	TextView userInfoView, callListView, chargeListView, modifyPwdView, notifyView;
	TextView settingView, feedbackView, logoutView;
	/**
	 * Set in onActivityCreated; the listeners use it as the context for intents and dialogs.
	 */
	MainFramentActivity activity;

	final int requestCode = 1000;
	/**
	 * Null until the first feedback click. FeedbackClickListener replaces it each time the dialog
	 * opens, and CancelFeedbackListener dismisses it.
	 */
	CustomDialog feedbackDialog = null;
	
	Dialog dialog = null;
	
	/**
	 * Holds the task most recently started by SubmitFeedbackListener; each new submission replaces
	 * it.
	 */
	SubmitFeedbackTask feedbackTask = null;

	/**
	 * 该Activity刚被创建时触发的回调函数
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		System.out.println("RightFragment--onActivityCreated");
		activity = (MainFramentActivity) getActivity();

		userInfoView.setOnClickListener(new UserInfoClickListener(this)); // “用户信息”点击监听器
		callListView.setOnClickListener(new CallListClickListener(this)); // “通话记录”点击监听器
		chargeListView.setOnClickListener(new ChargeListClickListener(this)); // “缴费记录”点击监听器
		modifyPwdView.setOnClickListener(new ModifyPwdClickListener(this)); // “修改密码”点击监听器
		notifyView.setOnClickListener(new TipListClickListener(this)); // “提示目录”点击监听器
		settingView.setOnClickListener(new SystemSetClickListener(this)); // “系统设置”点击监听器
		feedbackView.setOnClickListener(new FeedbackClickListener(this)); // “意见反馈”点击监听器
		logoutView.setOnClickListener(new LogoutClickListener(this)); // “注销/退出”点击监听器

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		System.out.println("RightFragment--onCreateView");
		View rootView = inflater.inflate(R.layout.right, null);
		userInfoView = (TextView) rootView.findViewById(R.id.tv_more_userinfo);
		callListView = (TextView) rootView.findViewById(R.id.tv_more_calllist);
		chargeListView = (TextView) rootView.findViewById(R.id.tv_more_chargelist);
		modifyPwdView = (TextView) rootView.findViewById(R.id.tv_more_modifypwd);
		notifyView = (TextView) rootView.findViewById(R.id.tv_more_notify);
		settingView = (TextView) rootView.findViewById(R.id.tv_more_setting);
		feedbackView = (TextView) rootView.findViewById(R.id.tv_more_feedback);
		logoutView = (TextView) rootView.findViewById(R.id.tv_more_logout_exit);

		return rootView;

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		AppUtil.reserveHook();

	}
}
