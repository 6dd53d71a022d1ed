/*
 * Hosts embedded activities for tests in place of the platform's LocalActivityManager.
 * startActivity builds each id's activity once, from the class the intent names, parents it to the
 * host and returns its window; later calls with the same id reuse that activity. The started
 * controllers are kept in first-start order, and the dispatch methods drive them through resume,
 * pause, stop and destroy. Destroy empties the map, so a later startActivity builds afresh.
 */
package hk.caldatia.ucall;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric (the device here) cannot launch embedded activities: the platform's
 * LocalActivityManager needs system services it lacks. This shadow hosts them the way the device
 * does: each id starts its activity once, with the host as its parent, and its window is handed
 * back; the host's dispatch calls reach the started ones.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

	private Activity parent;
	/**
	 * Kept in insertion order, so the dispatch calls reach children in the order they were first
	 * started.
	 */
	private final Map<String, ActivityController<? extends Activity>> started = new LinkedHashMap<>();
	private String currentId;

	@Implementation
	protected void __constructor__(Activity parent, boolean singleMode) {
		this.parent = parent;
	}

	@Implementation
	protected Window startActivity(String id, Intent intent) {
		// A repeated id returns the existing window and ignores the new intent. The intent must
		// name a component, whose class is loaded by name.
		ActivityController<? extends Activity> controller = started.get(id);
		if (controller == null) {
			try {
				Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class);
				controller = Robolectric.buildActivity(cls, intent);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			Shadows.shadowOf(controller.get()).setParent(parent);
			// As the platform's manager after dispatchCreate alone: created and started, not resumed,
			// and not visible(): the host shows the window's decor in its own views (as a ViewPager
			// page it must have no parent).
			controller.create().start().postCreate(null);
			started.put(id, controller);
		}
		currentId = id;
		return controller.get().getWindow();
	}

	@Implementation
	protected Activity getActivity(String id) {
		ActivityController<? extends Activity> controller = started.get(id);
		return controller == null ? null : controller.get();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		// Null before any startActivity, since currentId is still null then.
		return getActivity(currentId);
	}

	@Implementation
	protected String getCurrentId() {
		return currentId;
	}

	/**
	 * Nothing to do here: startActivity has already created and started each child.
	 */
	@Implementation
	protected void dispatchCreate(android.os.Bundle state) {
	}

	@Implementation
	protected void dispatchResume() {
		for (ActivityController<? extends Activity> controller : started.values()) {
			controller.resume();
		}
	}

	@Implementation
	protected void dispatchPause(boolean finishing) {
		for (ActivityController<? extends Activity> controller : started.values()) {
			controller.pause();
		}
	}

	@Implementation
	protected void dispatchStop() {
		for (ActivityController<? extends Activity> controller : started.values()) {
			controller.stop();
		}
	}

	@Implementation
	protected void dispatchDestroy(boolean finishing) {
		for (ActivityController<? extends Activity> controller : started.values()) {
			controller.destroy();
		}
		// Cleared so destroyed controllers are not driven again, and an id started later gets a
		// new activity.
		started.clear();
	}
}
