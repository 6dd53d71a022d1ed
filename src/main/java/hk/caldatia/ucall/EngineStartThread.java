/*
 * Runs the same first three startup steps as EngineInitThread. Instead of completeInit, it then
 * waits three seconds and sends a registration SMS built from the app's U number and the phone's
 * number.
 */
package hk.caldatia.ucall;

import hk.garlevel.ucall.download.AppUtil;

/**
 * This class is for UCallEngine start.
 */
final class EngineStartThread extends Thread {
	
	final UCallEngine engine;
	
	EngineStartThread(UCallEngine engine){
		this.engine = engine;
	}
    
    @Override
    public final void run()
    {    	
    	engine.loadProfile();
    	engine.initParams(new String[] {});
    	engine.initServices();
		try {
			// An interrupt only cuts the wait short; the SMS is still sent afterwards.
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
       	
		AppUtil.sendRegistrationSms(engine.getAppInfo().getUNumber(), engine.getPhoneInfo().getPhoneNumber());
    }
}
