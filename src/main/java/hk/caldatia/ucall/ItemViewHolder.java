/*
 * Plain container for the views of one list row. It has no logic, so whoever builds the row
 * assigns every field and others read them.
 */
package hk.caldatia.ucall;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ItemViewHolder {
	RelativeLayout container;
	ImageView icon;
	LinearLayout leftLayout;
	TextView letterView;
	TextView nameView;
	LinearLayout rightLayout;
	TextView numberView;
	View rootView;
}
