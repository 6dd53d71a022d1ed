/*
 * Shows engine text as a long toast on this handler's thread. Message 1 carries the text in its
 * Bundle under "msgText"; every other code is ignored.
 */
package hk.caldatia.ucall;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import hk.garlevel.ucall.view.ToastUtil;

final class EngineMessageHandler extends Handler {
	
	final UCallEngine engine;
	
	EngineMessageHandler(UCallEngine engine){
		this.engine = engine;
	}
    
    @Override
    public final void handleMessage(Message message)
    {
      super.handleMessage(message);
      switch (message.what){
      case 1:
    	String msg = message.getData().getString("msgText");
    	// The toast uses the engine's own context, not an activity.
    	Context context = engine.context;
        ToastUtil.showToast(context, msg, Toast.LENGTH_LONG);
        break;
      }
    }
}
