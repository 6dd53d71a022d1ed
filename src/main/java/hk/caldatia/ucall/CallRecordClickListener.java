/*
 * Closes DialActivity's callLogMorePopup if it is shown. If callLogs is null or empty, it shows a
 * short toast saying there are no call records; otherwise it opens the activity's managed dialog
 * with id 1.
 */
package hk.caldatia.ucall;

import android.view.View;
import android.widget.Toast;

import hk.garlevel.ucall.view.ToastUtil;

final class CallRecordClickListener implements android.view.View.OnClickListener {
    final DialActivity activity;

    CallRecordClickListener(DialActivity dialActivity)
    {
        activity = dialActivity;
    }
	
	 @Override
	 public final void onClick(View view)
	 {
		 if(activity.callLogMorePopup.isShowing())
	     {
	            activity.callLogMorePopup.dismiss();            
	     }
		 if((activity.callLogs == null) || (activity.callLogs.size() == 0))
	     {
			 ToastUtil.showToast(activity, "暂无通话记录", Toast.LENGTH_SHORT);
	     }else{
	    	 	activity.showDialog(1);
	     }
	 }

}
