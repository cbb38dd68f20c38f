package rwd;

import rwd.gui.editor.EditorFrame;

/**
 * A tool for generating Euler and Spider Diagrams.
 *
 */
public class Editor {

	public static void main(String[] args) {
		// Opens the editor window at 800 by 600 pixels.
		new EditorFrame(800, 600);
	}

}
