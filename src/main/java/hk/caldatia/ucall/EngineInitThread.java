package hk.caldatia.ucall;

final class EngineInitThread extends Thread {
	
	final UCallEngine engine;
	
	EngineInitThread(UCallEngine m){
		engine = m;
	}

	@Override
    public final void run(){
    	engine.loadProfile();
    	engine.initParams(new String[] {});
    	engine.initServices();
    	engine.completeInit();
    }
}
