package hk.caldatia.ucall;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import hk.garlevel.ucall.view.ToastUtil;

final class EngineMessageHandler extends Handler {
	
	final UCallEngine engine;
	
	EngineMessageHandler(UCallEngine m){
		engine = m;
	}
    
    @Override
    public final void handleMessage(Message paramMessage)
    {
      super.handleMessage(paramMessage);
      switch (paramMessage.what){
      case 1:
    	String msg = paramMessage.getData().getString("msgText");
    	Context context = engine.context;
        int controls = paramMessage.arg1;
        ToastUtil.showToast(context, msg, 1);
        break;
      }
    }
}
