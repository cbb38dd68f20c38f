/*
 * Wraps one diagram viewer in a closable, resizable, iconifiable internal frame with a scroll
 * pane, gives the frame and the viewer the same numbered title, and holds a File that callers set.
 */
package rwd.gui.editor;

import java.awt.Dimension;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;

import rwd.gui.editor.viewers.DiagramViewerInterface;

public class EditorInternalFrame extends JInternalFrame {


    public EditorInternalFrame(int width, int height, DiagramViewerInterface viewer) {
        super();
        this.viewer = viewer;
        setSize(new Dimension(width, height));
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        initComponents();
        // The counter is static, so numbers rise across all frames in creation order (1, 2, 3) and
        // are not reused when a frame closes.
        String title = "Constraint diagram " + increment();
        setTitle(title);
        viewer.setTitle(title);
        setVisible(true);
    }


    public DiagramViewerInterface getViewer() {
        return viewer;
    }


    private void initComponents() {
        // The viewer must also be a JComponent, or this cast throws ClassCastException.
        JScrollPane scroll = new JScrollPane((JComponent) viewer);
        getContentPane().add(scroll);

    }



    private static int number = 0;


    // running number used in frame titles
    private static int increment() {
        return ++number;
    }


    public File getFile() {
        return file;
    }


    public void setFile(File file) {
        this.file = file;
    }

    private DiagramViewerInterface viewer;
    private File file;
}
