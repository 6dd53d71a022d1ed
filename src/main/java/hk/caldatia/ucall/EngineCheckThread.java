/*
 * Runs on its own thread and asks the engine to refresh its data only when the engine reports a
 * network connection.
 */
package hk.caldatia.ucall;

final class EngineCheckThread extends Thread {
	
	final UCallEngine engine;
	
	EngineCheckThread(UCallEngine engine){
		this.engine = engine;
	}

	@Override
    public final void run(){
       	if (engine.isNetworkConnected()){   
       		engine.refreshData();
       	}
    }
}
