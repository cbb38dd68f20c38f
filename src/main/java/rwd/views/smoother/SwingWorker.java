package rwd.views.smoother;

import javax.swing.SwingUtilities;

/**
 * Runs construct() on a thread of its own, off the event thread, then finished() on the
 * event thread.
 */
public abstract class SwingWorker {

	/**
	 * The work, run on the worker's thread.
	 * @return the value the work gives.
	 */
	public abstract Object construct();

	/**
	 * Run on the event thread once construct() has returned.
	 */
	public void finished() {
	}

	/**
	 * Starts construct() on a new thread.
	 */
	public void start() {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				construct();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						finished();
					}
				});
			}
		});
		thread.start();
	}
}
