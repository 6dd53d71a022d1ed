/*
 * Broadcasts the "hk.caldatia.ucall.tipsupdate" action through the engine's context each time it
 * runs, with no extras attached.
 */
package hk.caldatia.ucall;

import android.content.Intent;

final class TipsUpdateRunnable implements Runnable {
	
	final UCallEngine engine;
	
	TipsUpdateRunnable(UCallEngine engine){
		this.engine = engine;
	}
    
    @Override
    public final void run(){
		Intent intent = new Intent("hk.caldatia.ucall.tipsupdate");
		engine.context.sendBroadcast(intent);
    }
}
