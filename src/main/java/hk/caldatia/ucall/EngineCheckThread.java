package hk.caldatia.ucall;

final class EngineCheckThread extends Thread {
	
	final UCallEngine engine;
	
	EngineCheckThread(UCallEngine m){
		engine = m;
	}

	@Override
    public final void run(){
       	if (engine.isNetworkConnected()){   
       		engine.refreshData();
       	}
    }
}
