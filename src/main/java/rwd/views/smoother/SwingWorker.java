package rwd.views.smoother;

/**
 * Runs construct() on a thread of its own, off the event thread.
 */
public abstract class SwingWorker {

	/**
	 * The work, run on the worker's thread.
	 * @return the value the work gives.
	 */
	public abstract Object construct();

	/**
	 * Starts construct() on a new thread.
	 */
	public void start() {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				// The value construct() gives is dropped, and nothing waits for this thread.
				construct();
			}
		});
		thread.start();
	}
}
