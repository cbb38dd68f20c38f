/*
 * Supplies a standalone entry point whose main method performs no work when run.
 */
package rwd.views.smoother;

public class BugSeeker {
	public static void main(String[] args) {
	}
}
