package rwd.gui;

import java.util.Observable;
import java.util.Observer;

import rwd.abstractsyntax.spiderdiagram.Diagram;

/* Superclass of classes dealing with showing diagrams - either a picture or
   details.
 */

public abstract class DiagramShower implements Observer {

    protected final FontPanel panel;
    protected final Diagram diagram;
    /**
     * Starts as the whole diagram. Unlike diagram it is not final, so it can be changed.
     */
    protected Diagram partDiagram;

    /*
     * Construct a new DiagramShower
     * @param fontPanel the font panel to use
     * @param startDiagram the diagram to start with.
     */
    DiagramShower(FontPanel fontPanel, Diagram startDiagram) {
        this.panel = fontPanel;
        this.diagram = startDiagram;
        this.partDiagram = startDiagram;
    }

    /**
     * Observer callback; does nothing here
     * @param o the observable
     * @param obj0 the argument passed by the observable
     */
    public void update(Observable o, Object obj0) {
    }
    abstract void refreshDiagramAfterEdit();
    abstract void refreshDiagramAfterNewPartChosen(Diagram p);
}
