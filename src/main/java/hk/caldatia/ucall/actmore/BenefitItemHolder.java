/*
 * Per-row view cache that BenefitAdapter stores in each row's tag.
 */
package hk.caldatia.ucall.actmore;

import android.widget.TextView;

final class BenefitItemHolder {
	TextView label;
}
