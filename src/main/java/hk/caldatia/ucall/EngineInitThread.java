/*
 * Runs the engine's startup steps in a fixed order on a worker thread: load profile, init params
 * with an empty argument array, init services, then completeInit.
 */
package hk.caldatia.ucall;

final class EngineInitThread extends Thread {
	
	final UCallEngine engine;
	
	EngineInitThread(UCallEngine engine){
		this.engine = engine;
	}

	@Override
    public final void run(){
    	engine.loadProfile();
    	engine.initParams(new String[] {});
    	engine.initServices();
    	engine.completeInit();
    }
}
