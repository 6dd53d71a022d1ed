/*
 * Caches one call log row's child views. CallLogAdapter fills it once on inflate and keeps it as
 * the row view's tag for reuse.
 */
package hk.caldatia.ucall;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class CallLogViewHolder {
	RelativeLayout layout;
	ImageView icon;
	TextView nameView;
	TextView callNumView;
	TextView timeView;
	TextView areaView;
	LinearLayout otherLayout;
	ImageButton callButton;
	ImageButton smsButton;
	ImageButton deleteButton;
	ImageButton addContactButton;
}
