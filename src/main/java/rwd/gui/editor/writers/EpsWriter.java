package rwd.gui.editor.writers;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JOptionPane;

import rwd.gui.editor.viewers.DiagramViewerInterface;

/**
 * A writer of diagrams to Encapsulated Postscript, EPS.
 *
 */
public class EpsWriter implements DiagramWriter
{

    // ----------------------------------------------------- instance methods

    /**
     * Writes the diagram to a named file.
     * @param filename filename
     * @param viewer the viewer, provides the diagram.
     */
    public void write (String filename, DiagramViewerInterface viewer){
	write(new File(filename), viewer);
    }

    /**
     * Writes the diagram to a file.
     * @param file file
     * @param viewer the viewer, provides the diagram.
     */
    public void write(File file, DiagramViewerInterface viewer){
	// Any failure, including a null canvas or an unwritable file, is reported in a dialog rather
	// than thrown, so callers never see an exception from this method.
	try {

	    // open
	    BufferedWriter output = new BufferedWriter(new FileWriter(file));

	    // write
	    output.write(viewer.getDiagramCanvas().getEPS());
	    // The writer is closed only on success; if getEPS or write throws, the file handle stays
	    // open.
	    output.flush();
	    output.close();

	} catch (Exception ex) {
	    JOptionPane.showMessageDialog(null,
				      "The EPS file could not be created:\n\n"
				      + ex,
				      "Could not write EPS",
				      JOptionPane.ERROR_MESSAGE);
	}
    }
}
