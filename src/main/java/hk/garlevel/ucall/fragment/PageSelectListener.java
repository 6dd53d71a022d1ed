package hk.garlevel.ucall.fragment;

/**
 * 标签页选择监听器
 * 
 *
 */
public interface PageSelectListener {
	/**
	 * 选择某标签页后调用该方法
	 */
	void onSelected();
}
