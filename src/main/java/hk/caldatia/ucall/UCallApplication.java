/*
 * Keeps the process-wide instance and the single engine from UCallEngine.getInstance(). getEngine
 * returns null until onCreate has run. onCreate also initialises PhoneAreaLookup with a file path
 * on external storage.
 */
package hk.caldatia.ucall;

import android.app.Application;

import hk.garlevel.ucall.download.AppUtil;
import com.phonearea.lookup.PhoneAreaLookup;

public class UCallApplication extends Application {
    public static UCallApplication instance = null;
    private static UCallEngine engine = null;
    

    public static UCallEngine getEngine() {
        return engine;
    }

    public static void exitApp() {
        if (engine != null) {
        	engine.getSession().close();
            engine.shutdown();
        }
        // The process ends here even when engine is null, after the session is closed and the
        // engine is shut down if one exists.
        System.exit(0);
    }

  
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        String log = "appContext:" + instance.toString();
        AppUtil.reserveHook();
        if (engine == null) {
            engine = UCallEngine.getInstance();
        }
        PhoneAreaLookup.init(this, "/sdcard/TTUPlat/telloc.zip");
    }
}
