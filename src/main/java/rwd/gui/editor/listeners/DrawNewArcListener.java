/*
 * Adds a constraint arc of a fixed type to a diagram viewer. actionPerformed takes the canvas's
 * current position, truncates it to integers and passes it to addNewArc. addNewArc builds the arc,
 * attaches its ends in the viewer, adds it and redraws. With a frame, the current viewer is looked
 * up again on every call, and a null viewer or canvas ends the call.
 */
package rwd.gui.editor.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import rwd.concretesyntax.constraintdiagram.ConcreteArc;
import rwd.gui.editor.DiagramCanvas;
import rwd.gui.editor.EditorFrame;
import rwd.gui.editor.viewers.DiagramViewerInterface;

/**
 *  Draws a new constraint arc
 */


public class DrawNewArcListener implements ActionListener {

   public DrawNewArcListener (EditorFrame frame, int type) {
       this.frame = frame;
       // The type is kept for every arc that actionPerformed creates.
       this.type = type;
   }

   public DrawNewArcListener (DiagramViewerInterface viewer, int type) {
       this.viewer = viewer;
       this.type = type;
   }

   public void actionPerformed (ActionEvent e) {
       if (frame!=null)
          viewer = frame.getCurrentViewer();

       if (viewer==null)
          return;

       DiagramCanvas dc = viewer.getDiagramCanvas();
       if (dc==null)
          return;

       // Casting to int truncates toward zero, so 12.9 becomes 12.
       int x = (int) dc.getCurrentX();
       int y = (int) dc.getCurrentY();

       addNewArc (type,x,y);
   }

   public void addNewArc(int type, int x, int y) {
       if (frame!=null)
          viewer = frame.getCurrentViewer();

       if (viewer==null)
          return;

      ConcreteArc arc = new ConcreteArc (type,x,y);
      // Ends are attached before the arc is added, against the viewer's present contents.
      arc.attachEnds (viewer);
      viewer.add(arc);
      viewer.redrawImage();
   }


   private EditorFrame frame;
   private DiagramViewerInterface viewer;
   private int type;
}
