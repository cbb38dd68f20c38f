package rwd;

import rwd.gui.StaticObjects;

/**
 * A tool for evaluating derivations in the rule system for Euler and Spider Diagrams
 *
 */
public class Prover {

	public static void main(String[] args) {
		// With no arguments, or a first argument of "picture", pictures are drawn; any other first
		// argument turns them off.
		if (args.length <= 0 || args[0].equals("picture")) {
			StaticObjects.mdf.drawPictures(true);
		}
		else {
			StaticObjects.mdf.drawPictures(false);
		}
		// Packs the frame so it is sized before it is shown.
		StaticObjects.mdf.pack();
		StaticObjects.mdf.show();
	}
}
