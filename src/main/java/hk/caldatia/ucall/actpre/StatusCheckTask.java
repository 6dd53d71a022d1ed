/*
 * Adds no behaviour of its own. As a separate type it lives in PrecursorActivity's statusCheckTask
 * field, which onDestroy cancels.
 */
package hk.caldatia.ucall.actpre;

/**
 * Started by RegisterClickListener when no account is stored: asks the server for the account of
 * this phone's own number ("tel-reg", which answers a known number's account or registers it),
 * the same request and handling as the one-tap AutoRegistTask.
 */
final class StatusCheckTask extends AutoRegistTask {

	StatusCheckTask(PrecursorActivity activity) {
		super(activity);
	}
}
