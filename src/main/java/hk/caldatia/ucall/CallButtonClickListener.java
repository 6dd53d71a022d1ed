/*
 * Handles taps on a contact row's call button. It finds the contact by the row position stored in
 * the button's tag and checks the number with PhoneNumberValidator. A dialable number starts
 * CallingActivity with the normalized number; any other number shows the validator's message in a
 * toast. With no network connection, a dialog is shown and nothing is validated.
 */
package hk.caldatia.ucall;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import hk.garlevel.ucall.data.ContactInfo;
import hk.garlevel.ucall.download.AppUtil;
import hk.garlevel.ucall.download.PhoneNumberValidator;
import hk.garlevel.ucall.view.Dialogs;
import hk.garlevel.ucall.view.ToastUtil;
import hk.caldatia.ucall.actother.CallingActivity;

final class CallButtonClickListener implements View.OnClickListener {
	
	final ContactAdapter adapter;
	
	CallButtonClickListener(ContactAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		
		// Gives a single 40 ms vibration (repeat index -1 means no repeat) as tap feedback, before
		// any check runs.
		adapter.activity.vibrator.vibrate(new long[]{0, 40}, -1);
		
		if (adapter.activity.contacts != null) {
			if (AppUtil.isNetworkConnected()) {
				// The tag holds the position that ContactAdapter.getView sets on the button at
				// every bind, so it indexes the same contacts list the adapter is showing.
				int index = Integer.parseInt(v.getTag().toString());
				ContactInfo contactItem = adapter.activity.contacts.get(index);
				String phone = contactItem.getUserNumber();

				// An empty number ends the tap silently, with no toast; the charAt(0) below also
				// needs at least one character.
				if(phone.length() == 0) return;
				
				// A leading '*' is removed only for classification; the phone kept for dialing
				// still has it.
				int resultCode = PhoneNumberValidator.classifyNumber(phone.charAt(0) == '*' ? phone.substring(1) : phone);
				
				boolean canDial = false;
				
				// 合法的普通电话和携带码的电话，是可以呼叫的
				if (resultCode == 0) {
					canDial = true;
				} else if (resultCode == 3) {
					String areaCode = UCallApplication.getEngine().getSettings().getCurCityCode();
					if(areaCode != null && areaCode.length() > 0){
						String currZone = areaCode.split("-")[1];
						phone = AppUtil.addAreaCode(phone, currZone);
						canDial = true;
					}
				}
				
				if(canDial){
					String dailNumber = AppUtil.normalizeNumber(phone);				
					// The action string is set together with an explicit target class, and the
					// number travels in the "mobileNum" extra.
					Intent intent = new Intent("hk.garlevel.ucall.UCallDial");
					intent.putExtra("mobileNum", dailNumber);
					intent.setClass(adapter.activity, CallingActivity.class);
					adapter.activity.startActivity(intent);

				} else {	
					ToastUtil.showToast(adapter.activity, PhoneNumberValidator.describeResult(resultCode), Toast.LENGTH_SHORT);
				}

			} else {
				Dialogs.showNoNetworkDialog(adapter.activity);
			}
		}
	}
	
}
