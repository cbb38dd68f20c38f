package rwd.gui.editor.writers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import javax.swing.JOptionPane;

import rwd.gui.editor.viewers.DiagramViewerInterface;

/**
 * A writer of diagrams. This uses standard
 * Java serialization -- which is good storage but is not good for
 * translation to other languages.
 *
 */
public class SerialWriter implements DiagramWriter
{
    // -------------------------------------------- interface methods

    /**
     * {@inheritDoc}
     */
    public void write (String filename, DiagramViewerInterface viewer){
	write(new File(filename), viewer);
    }
    /**
     * {@inheritDoc}
     */
    public void write(File file, DiagramViewerInterface viewer){
	// Everything reachable from the diagram must be Serializable; if it is not, the failure is
	// printed and shown in a dialog rather than thrown.
	try {

	    // open
	    ObjectOutputStream output = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)));

	    // write
	    output.writeObject(viewer.getTitle());
	    // The title is written before the diagram, so a reader must call readObject in the same
	    // order: first the String title, then the diagram.
	    output.writeObject(viewer.getConcreteDiagram());
	    output.flush();
	    output.close();

	} catch (Exception ex) {
	    ex.printStackTrace();
	    JOptionPane.showMessageDialog(null,
				      "The CD file could not be created:\n\n"
				      + ex,
				      "Could not write CD",
				      JOptionPane.ERROR_MESSAGE);
	}
    }
}
