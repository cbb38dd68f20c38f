package rwd.gui;

import java.util.HashMap;

import rwd.rules.Proof;

/**
 * Keeps track of the windows which show proofs, one ProofViewer for each Proof.
 */
public class ProofManager{
	private static HashMap viewers = new HashMap();

	/**
	 * Opens a window showing the proof; with autoUpdate the window follows the proof as it grows.
	 */
	public static void showNewProof(Proof proof, boolean autoUpdate, boolean tryToDrawPictures){
		ProofViewer pv = new ProofViewer(proof, autoUpdate, tryToDrawPictures);
		// The map is keyed on the proof so that close can find its window. Showing the same proof
		// again replaces the entry.
		viewers.put(proof, pv);
		pv.show();
	}

	/**
	 * Closes the window showing the proof, and stops the main frame recording it.
	 */
	public static void close(Proof proof){
		// A proof with no window is allowed; only the observer and recording cleanup then happen.
		FontFrame viewer = (FontFrame)viewers.remove(proof);
		if(viewer != null) viewer.dispose();
		// Observers are dropped so no viewer keeps redrawing this proof.
		proof.deleteObservers();
		StaticObjects.mdf.stopWritingProof(proof);
	}
}
