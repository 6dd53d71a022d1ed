/*
 * Builds the middle page of the main screen: a ViewPager with three pages, each the decor view of
 * an activity run by a LocalActivityManager, and a row of three tab buttons inside a horizontal
 * scroll view. onCreateView inflates the layout and installs an adapter while pages is still
 * empty. onActivityCreated, which runs afterwards, starts the dial, contact and recharge
 * activities, fills pages, refreshes the adapter and wires the buttons. Tab clicks reach
 * highlightTab and setPage through TabClickListener, and swipes reach CenterPageListener, which
 * updates currentIndex and the highlight.
 */
package hk.garlevel.ucall.fragment;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import hk.garlevel.ucall.download.AppUtil;
import hk.garlevel.ucall.download.ScaleUtil;
import hk.garlevel.ucall.view.FragmentLinearLayout;
import hk.caldatia.ucall.ContactActivity;
import hk.caldatia.ucall.DialActivity;
import hk.caldatia.ucall.MainFramentActivity;
import hk.caldatia.ucall.R;
import hk.caldatia.ucall.RechargeActivity;
import hk.caldatia.ucall.UCallApplication;
import hk.caldatia.ucall.UCallEngine;

import java.util.ArrayList;

/**
 * 主导航界面中的中间Fragment
 * 
 * 
 */
public class CenterFragment extends Fragment
{
	/**
	 * 跟布局，需要响应滑动事件
	 */
	FragmentLinearLayout rootView = null;
	/**
	 * 父Activity
	 */
	MainFramentActivity activity;
	/**
	 * 上方菜单按钮
	 */
	private ImageButton moreButton = null;
	private ImageView logoView = null;
	/**
	 * 标签页所在的滚动容器
	 */
	private HorizontalScrollView tabScrollView;
	/**
	 * 关联的底层Engine
	 */
	UCallEngine engine = null;
	/**
	 * 存放3个标签页的ViewPager
	 */
	private ViewPager viewPager;
	/**
	 * ViewPager的适配器
	 */
	private ViewActAdapter adapter;

	/**
	 * 3个标签页
	 */
	ArrayList pages = new ArrayList();
	/**
	 * 当前显示的标签页号，0表示拨打，1表示联系人，2表示充值缴费
	 */
	int currentIndex = 0;
	/**
	 * 3个标签按钮的数组，方便对其进行遍历操作
	 */
	RadioButton[] tabButtons = null; 
	/**
	 * 3个标签按钮ID的数组，方便对其进行遍历操作
	 */
	int[] tabIds = { R.id.tab_dial, R.id.tab_contact, R.id.tab_recharge };
	/**
	 * 每个标签页的宽度
	 */
	int tabWidth = 0;
	/**
	 * 屏幕宽度
	 */
	int screenWidth = 0;
	/**
	 * 程序与标签页绑定的回调类
	 */
	TabSwitchListener listener;
	/**
	 * 标签页选择监听器
	 */
	PageSelectListener selectListener;
	/**
	 * 标签页管理器，用来载入并显示标签页
	 */
	private LocalActivityManager activityManager = null;

	/**
	 * Starts the activity under the given id in the local manager and returns its window's decor
	 * view, which becomes one pager page.
	 */
	private View createTabView(final String id, Intent intent)
	{
		return activityManager.startActivity(id, intent).getDecorView();
	}

	/**
	 * 切换到第i页
	 * 
	 * @param nowIndex
	 *            第几页
	 */
	final void setPage(final int nowIndex)
	{
		// The call is skipped when the index is unchanged, so currentIndex must also follow
		// swipes; CenterPageListener updates it.
		if (currentIndex != nowIndex )
		{
			// Passing false switches the page without the sliding animation.
			viewPager.setCurrentItem(nowIndex, false);
			currentIndex = nowIndex;
		}
	}

	/**
	 * 高亮显示第i个按钮
	 * 
	 * @param nowIndex
	 *            第几个
	 */
	final void highlightTab(int nowIndex)
	{
		int wholeWidth;
		// Only the matching index is checked and given the bottom drawable, and the other two lose
		// theirs. An index outside 0 to 2 clears all three and checks none.
		for (int i = 0; i < 3; i++)
			if (nowIndex == i)
			{
				// Example with screenWidth 720 and tabWidth 240: at scrollX 100, tab 0 gives
				// startDis -100, so the strip scrolls to 0. At scrollX 0, tab 2 gives endDis
				// 480+240-720 = 0, so it does not scroll.
				final int scrollX = tabScrollView.getScrollX();
				final int wrapWidth = screenWidth + scrollX;
				wholeWidth = i * tabWidth;
				// 判断显示部分的右边距离选中的标签页右边距离左边的标签页左边的距离
				final int startDis = wholeWidth - scrollX;
				final int endDis = wholeWidth + tabWidth - wrapWidth;
				
				if (startDis < 0) // 如果负数需要移动左边的标签页显示
					tabScrollView.smoothScrollTo(wholeWidth, 0);
				else if (endDis > 0) // 如果正数需要移动右边的标签页显示
					tabScrollView.smoothScrollTo(scrollX + endDis, 0);
					
				tabButtons[i].setChecked(true);
				tabButtons[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.maintab_selected);
			}
			else
				tabButtons[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}

	/**
	 * 初始化View
	 */
	private void initViews()
	{
		// 准备tabButtons数组储存每个标签按钮
		tabButtons = new RadioButton[3];
		
		// Network tasks start only if a connection exists while the views are being set up.
		if (AppUtil.isNetworkConnected())
			engine.startNetworkTasks();

		moreButton = (ImageButton) rootView.findViewById(R.id.ib_top_more);
		moreButton.setOnClickListener(new MoreButtonListener(this));

		logoView = (ImageView) rootView.findViewById(R.id.iv_top_logo);
		logoView.setOnClickListener(new LogoClickListener(this));

		tabScrollView = (HorizontalScrollView) rootView.findViewById(R.id.tab_scrollview);
		
		
		// 获取屏幕宽度
		Context context = activity.getApplicationContext();
		screenWidth = ScaleUtil.scaleWidth(context, 1.0);
		// Each tab gets an integer third of the width, so a width of 1000 px gives 333 px tabs and
		// leaves one pixel over.
		tabWidth = screenWidth / 3;
		// One listener serves all three buttons and finds the index by comparing the clicked view.
		final TabClickListener tabClickListener = new TabClickListener(this);
		
		// 初始化三个标签按钮
		for (int i = 0; i < 3; i++)
		{
			tabButtons[i] = (RadioButton) rootView.findViewById(tabIds[i]);
			tabButtons[i].setOnClickListener(tabClickListener);
			// Setting the minimum and maximum to the same value fixes each button's width at one
			// third.
			tabButtons[i].setMinWidth(tabWidth);
			tabButtons[i].setMaxWidth(tabWidth);
		} // end for

	}

	/**
	 * 返回当前显示页的下标，0表示拨打，1表示联系人，2表示充值缴费
	 * 
	 * @return 当前显示页下标
	 */
	public final int getCurrentIndex()
	{
		return currentIndex;
	}

	/**
	 * 选择标签按钮
	 * 
	 * @param index
	 *            标签的序号，0为拨号，1为联系人，2为充值缴费
	 */
	public final void selectTab(final int index)
	{
		// Highlights first and then switches the page, in the same order TabClickListener uses.
		highlightTab(index);
		setPage(index);

	}

	/**
	 * 设置界面切换监听器
	 * 
	 * @param inListener
	 *            监听器
	 */
	public final void setListener(final TabSwitchListener inListener)
	{
		listener = inListener;

	}

	/**
	 * 设置标签页选择监听器
	 * 
	 * @param inListener
	 *            监听器
	 */
	public final void setSelectListener(final PageSelectListener inListener)
	{
		selectListener = inListener;

	}

	/**
	 * 设置是否需要拦截滑动事件
	 * 
	 * @param enabled
	 *            是否拦截滑动事件
	 */
	public final void setSwipeEnabled(final boolean enabled)
	{
		rootView.setIntercepting(enabled);

	}

	/**
	 * 判断是否在第一页
	 * 
	 * @return true为在第一页，false为非第一页
	 */
	public final boolean isAtFirstPage()
	{
		return viewPager.getCurrentItem() == 0;
	}

	/**
	 * 判断是否在最后一页
	 * 
	 * @return true为在最后一页，false为非最后一页
	 */
	public final boolean isAtLastPage()
	{
		return viewPager.getCurrentItem() == pages.size() - 1;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{

		super.onActivityCreated(savedInstanceState);
		// The manager is tied to the parent activity, and dispatchCreate hands it the saved state
		// so the hosted activities can restore it.
		activityManager = new LocalActivityManager(getActivity(), true);
		activityManager.dispatchCreate(savedInstanceState);

		// 准备拨号页
		pages = new ArrayList();
		Intent i = new Intent(activity, DialActivity.class);
		pages.add(createTabView("dial", i));
		// 准备联系人页
		i = new Intent(activity, ContactActivity.class);
		pages.add(createTabView("contact", i));
		// 准备充值缴费页
		i = new Intent(activity, RechargeActivity.class);
		pages.add(createTabView("recharge", i));

		// The adapter was created in onCreateView while pages was empty and must be told that the
		// pages now exist.
		adapter.notifyDataSetChanged();
		// initViews relies on rootView and engine from onCreateView, so it must run after it.
		this.initViews(); // 初始化View
	}
	
	/** 
	 * 创建出Fragment对应的View
	 * @param inflater 布局器，用于将XML中的布局加载为View的子类 
	 * @param container 该Fragment所属ViewGroup，即在Fragment定义的其父容器View
	 * @param savedInstanceState 用于恢复Fragment的状态
	 * @return 该Fragment对应的View
	 *  */
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
		AppUtil.reserveHook();
		
		//确定关联的底层Engine
		engine = UCallApplication.getEngine();
		
		// The cast fails with ClassCastException if the host is not a MainFramentActivity.
		activity = (MainFramentActivity) getActivity();
		//用layoutInflater加载布局，参数null表示无父布局，返回根节点View的引用
		rootView = (FragmentLinearLayout) inflater.inflate(R.layout.main_fragment, null);
		// Hands over the listener held at this moment. setListener must be called before the view
		// is created, because later calls change only the field and not the root layout.
		rootView.setCallback(listener); //设置该跟布局View支持的手势命令

		viewPager = (ViewPager) rootView.findViewById(R.id.vp_activity);
		adapter = new ViewActAdapter(this);
		viewPager.setAdapter(adapter);
		// Swipe selections go to CenterPageListener, which keeps currentIndex and the tab
		// highlight in step.
		viewPager.setOnPageChangeListener(new CenterPageListener(this));

		return rootView;

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		AppUtil.reserveHook();
		activityManager.dispatchDestroy(getActivity().isFinishing());

	}

	/**
	 * ViewPager的适配器类
	 * 
	 * <pre>
	 * 说明： 
	 * ⑴该类继承自PagerAdapter，它是ViewPager的适配器 
	 * ⑵ViewPager把一系列View对象作为整体进行页面切换效果显示 
	 * ⑶pages为容纳该Adapter所管理的页面View的容器
	 * ⑷重写destroyItem方法，从外部容器移除的方法
	 * ⑸重写instantiateItem方法，设置其具体的view为外部放在ViewPager中的容器的子项，并返回该视图
	 * </pre>
	 * 
	 * 
	 */
	public static class ViewActAdapter extends PagerAdapter
	{
		/**
		 * Reads the outer fragment's pages list at call time, so pages change by replacing that
		 * list and calling notifyDataSetChanged.
		 */
		final CenterFragment fragment; 
		
		public ViewActAdapter(final CenterFragment inFragment)
		{
			super();
			fragment = inFragment;

		}

		@Override
		public void destroyItem(View container, int position, Object object)
		{
			((ViewPager) container).removeView((View) fragment.pages.get(position));

		}

		@Override
		public void finishUpdate(View container)
		{
		}

		@Override
		public int getCount()
		{
			// Returns zero when pages is null, and otherwise the list size, which stays 0 until
			// onActivityCreated fills it.
			return fragment.pages != null ? fragment.pages.size() : 0;
		}

		/**
		 * 加载标签页
		 */
		@Override
		public Object instantiateItem(View container, int position)
		{
			((ViewPager) container).addView((View) fragment.pages.get(position));

			// The page view itself serves as the key object, which is why isViewFromObject
			// compares by identity.
			return fragment.pages.get(position);

		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{

			return view == object;

		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader)
		{

		}

		@Override
		public Parcelable saveState()
		{
			return null;
		}

		@Override
		public void startUpdate(View container)
		{

		}

	}

}
