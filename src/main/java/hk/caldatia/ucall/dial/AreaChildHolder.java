/*
 * Caches a child row's name TextView, so getChildView skips findViewById on recycled rows.
 */
package hk.caldatia.ucall.dial;

import android.widget.TextView;

/**
 * DefaultAreaActivity中项目视图项的缓存类
 */
final class AreaChildHolder {
	TextView nameView;
}
