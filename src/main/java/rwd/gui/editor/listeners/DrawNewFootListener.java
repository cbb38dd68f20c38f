/*
 * Adds a spider foot of a fixed type to a diagram viewer. actionPerformed takes the canvas's
 * current position, truncated to integers, and passes it to addFoot. addFoot creates a foot with
 * an empty name, places it there, adds it and redraws. With a frame, the viewer is looked up again
 * on every call, and a null viewer or canvas ends the call without change.
 */
package rwd.gui.editor.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import rwd.concretesyntax.spiderdiagram.ConcreteSpiderFoot;
import rwd.gui.editor.DiagramCanvas;
import rwd.gui.editor.EditorFrame;
import rwd.gui.editor.viewers.DiagramViewerInterface;

/**
 *  Draws a new spider foot
 */


public class DrawNewFootListener implements ActionListener {

   public DrawNewFootListener (EditorFrame frame, int type) {
       this.frame = frame;
       this.type = type;
   }

   public DrawNewFootListener (DiagramViewerInterface viewer, int type) {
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

       int x = (int) dc.getCurrentX();
       int y = (int) dc.getCurrentY();

       addFoot (type,x,y);
   }

   /**
    * The type argument, not the stored field, sets the foot's type, so direct callers may pass any
    * type.
    */
   public void addFoot(int type, int x, int y) {
       if (frame!=null)
          viewer = frame.getCurrentViewer();

       if (viewer==null)
          return;

      ConcreteSpiderFoot foot = new ConcreteSpiderFoot ("", type);
      foot.setLocation(x,y);
      viewer.add(foot);
      viewer.redrawImage();
   }


   private EditorFrame frame;
   private DiagramViewerInterface viewer;
   private int type;
}
