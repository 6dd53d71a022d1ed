/*
 * Left sliding menu page. onCreateView inflates the layout and looks up five text entries and a
 * top image. onActivityCreated, which runs afterwards, stores the parent activity and gives each
 * entry a listener that opens its information screen. The listeners read activity from this
 * fragment when clicked, so it has to be set before any click.
 */
package hk.garlevel.ucall.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hk.garlevel.ucall.download.AppUtil;
import hk.caldatia.ucall.MainFramentActivity;
import hk.caldatia.ucall.R;

/**
 * 主导航界面中左边的Fragment
 * 
 * 
 */
public class LeftFragment extends Fragment
{

	TextView moreAboutView, zhifeiView, chargeView, accountView, skillView;
	/**
	 * Set in onActivityCreated; the cast requires the host to be MainFramentActivity.
	 */
	MainFramentActivity activity;
	
	/**
	 * Looked up in onCreateView; no listener is attached to it here.
	 */
	ImageView topImage;  //放图片

	/**
	 * 该Activity刚被创建时触发的回调函数
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		System.out.println("RightFragment--onActivityCreated");
		activity = (MainFramentActivity) getActivity();

		
		zhifeiView.setOnClickListener(new BenefitClickListener(this)); // “超值面额”点击监听器
		accountView.setOnClickListener(new AccountInstructionClickListener(this)); // “账户说明”点击监听器
		chargeView.setOnClickListener(new AboutRechargeClickListener(this)); // “关于缴费”点击监听器
		skillView.setOnClickListener(new SkillClickListener(this)); // “使用技巧”点击监听器
		moreAboutView.setOnClickListener(new AboutClickListener(this)); // “关于”点击监听器
	
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		System.out.println("LeftFragment--onCreateView");
		View rootView = inflater.inflate(R.layout.left, null);
		moreAboutView = (TextView) rootView.findViewById(R.id.tv_more_about);
		zhifeiView = (TextView) rootView.findViewById(R.id.tv_more_instruction_zhifei);
		chargeView = (TextView) rootView.findViewById(R.id.tv_more_instruction_charge);
		accountView = (TextView) rootView.findViewById(R.id.tv_more_instruction_account);
		skillView =  (TextView) rootView.findViewById(R.id.tv_more_instruction_skill);
		topImage = (ImageView)  rootView.findViewById(R.id.iv_lefttop);
		
		return rootView;

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		AppUtil.reserveHook();

	}
}
