package rwd.gui.editor.writers;

import java.io.File;

import rwd.gui.editor.viewers.DiagramViewerInterface;

/**
 * A writer of some sort of a diagram.
 *
 */
public interface DiagramWriter {

    /**
     * Writes the diagram to a named file.
     * @param filename filename
     * @param viewer the viewer, provides the diagram.
     */
    public abstract void write(String filename, DiagramViewerInterface viewer);

    /**
     * Writes the diagram to a file.
     * @param file file
     * @param viewer the viewer, provides the diagram.
     */
    public abstract void write(File file, DiagramViewerInterface viewer);
}
