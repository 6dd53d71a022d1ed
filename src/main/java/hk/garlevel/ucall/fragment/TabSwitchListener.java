package hk.garlevel.ucall.fragment;

/**
 * 标签页切换的回调接口
 * 
 * 
 */
public interface TabSwitchListener
{
	/**
	 * 回调方法
	 */
	void onTabSwitched();

}
