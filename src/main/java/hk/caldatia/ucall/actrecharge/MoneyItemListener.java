/*
 * Puts the tapped amount text on the amount button and discards the amount dialog.
 */
package hk.caldatia.ucall.actrecharge;

import android.view.View;
import android.widget.AdapterView;

import hk.caldatia.ucall.R;

final class MoneyItemListener implements
		android.widget.AdapterView.OnItemClickListener {
	final RechargeChildActvity activity;

	MoneyItemListener(RechargeChildActvity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		int arrayid = R.array.rchMoneyMobile;
		// Uses the same card-type mapping as onCreateDialog, so position indexes the array the
		// list shows; a type outside 1 to 5 keeps the mobile array.
		switch (activity.cardType) {
		case 1:
			arrayid = R.array.rchMoneyMobile;// 移动
			break;
		case 2:
			arrayid = R.array.rchMoneyUni;// 联通
			break;
		case 3:
			arrayid = R.array.rchMoneyDx;// 电信
			break;
		case 4:
			arrayid = R.array.rchMoneyUcall;// ucall
			break;
		case 5:
			arrayid = R.array.rchMoneyApliy;// aliy
			break;
		}
		String[] arrs = activity.getResources().getStringArray(arrayid);
		activity.btnMoney.setText(arrs[position]);
		// removeDialog rather than dismiss, so onCreateDialog builds the list fresh next time.
		activity.removeDialog(1);
	}
}
