/*
 * Per-row view cache kept in the tag of each RechargeInstructionAdapter row.
 */
package hk.caldatia.ucall.actmore;

import android.widget.TextView;

final class RechargeItemHolder {
	TextView label;
}
