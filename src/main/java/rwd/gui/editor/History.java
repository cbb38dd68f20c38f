package rwd.gui.editor;

import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

import rwd.concretesyntax.ConcreteDiagram;
import rwd.gui.editor.viewers.DiagramViewerInterface;

/**
 * Undo/redo history
 */
public class History {

    public History() {

    }


    /**
     * Saves a snapshot of the viewer's diagram and contradiction zones. Viewers with no viewer or
     * no diagram are ignored. Entries after cursor, left by an undo, are dropped first. Once
     * cursor reaches max, the oldest entry is dropped and cursor stays put, so up to max + 1
     * snapshots are kept.
     */
    public void store(DiagramViewerInterface viewer) {
        if (viewer == null) {
            return;
        }
        if (viewer.getConcreteDiagram() == null) {
            return;
        }
        while (size() > cursor + 1) {
            diagrams.remove(cursor + 1);
            contZones.remove(cursor + 1);
        }
        if (cursor == max) {
            diagrams.remove(0);
            contZones.remove(0);
        } else {
            cursor++;
        }
        // Clones are stored, so later edits in the viewer do not change the history. The
        // contradiction zones must be a TreeSet, or the cast fails.
        diagrams.add(viewer.getConcreteDiagram().getClone());
        contZones.add(((TreeSet) viewer.getContradictionZones()).clone());
    }


    public void undo(DiagramViewerInterface viewer) {
        // Index 0 is the oldest state, so undo never moves below it.
        if (cursor > 0) {
            cursor--;
            copy(viewer);
            viewer.getDiagramCanvas().deselect();
        }
    }


    public void redo(DiagramViewerInterface viewer) {
        if (cursor < size() - 1) {
            cursor++;
            copy(viewer);
        }
    }


    public void reset() {
        diagrams = new Vector();
        contZones = new Vector();
        cursor = -1;
    }


    /**
     * Loads the snapshot at cursor into the viewer. Any failure, such as an empty history where
     * cursor is -1, is printed and ignored.
     */
    public void copy(DiagramViewerInterface viewer) {
        try {
            viewer.setConcreteDiagram(((ConcreteDiagram) diagrams.get(cursor)).getClone());
            viewer.setContradictionZones((TreeSet) ((TreeSet) contZones.get(cursor)).clone());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public int size() {
        return diagrams.size();
    }


    protected int max = 10;
    /**
     * Index of the current snapshot, or -1 when the history is empty.
     */
    protected int cursor = -1;
    protected List diagrams = new Vector();
    protected List contZones = new Vector();

}
