/*
 * Dismisses DialActivity's moreDialPopup if it is showing, then starts SwitchCallModelActivity.
 * The listener keeps the activity only to reach that popup and to launch the new screen.
 */
package hk.caldatia.ucall;

import android.content.Intent;
import android.view.View;

import hk.caldatia.ucall.dial.SwitchCallModelActivity;

final class CallModelClickListener implements android.view.View.OnClickListener {
    final DialActivity activity;

    CallModelClickListener(DialActivity dialActivity)
    {
        activity = dialActivity;
    }
	
	 @Override
	 public final void onClick(View view)
     {
		 if(activity.moreDialPopup.isShowing())
         {
             activity.moreDialPopup.dismiss();
         }
		 Intent intent = new Intent(activity, SwitchCallModelActivity.class);
         activity.startActivity(intent);
     }

}
