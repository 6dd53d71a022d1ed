/*
 * Caches a group row's name, count and expand-icon views, stored as the row view's tag.
 */
package hk.caldatia.ucall.dial;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * DefaultAreaActivity中组视图项的缓存类
 */
final class AreaGroupHolder {
	TextView nameView;
	TextView countView;
	ImageView iconView;
}
