/*
 * Adds a spider leg together with two new feet to a diagram viewer. actionPerformed passes the
 * canvas's truncated current position to addLeg. addLeg places two feet of type 1 with empty
 * names, 600 units apart on one horizontal line, joins them with a leg of the given type and
 * redraws.
 */
package rwd.gui.editor.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import rwd.concretesyntax.spiderdiagram.ConcreteSpiderFoot;
import rwd.concretesyntax.spiderdiagram.ConcreteSpiderLeg;
import rwd.gui.editor.DiagramCanvas;
import rwd.gui.editor.EditorFrame;
import rwd.gui.editor.viewers.DiagramViewerInterface;

/**
 *  Draws a new spider leg
 */


public class DrawNewLegListener implements ActionListener {

   public DrawNewLegListener (EditorFrame frame, int type) {
       this.frame = frame;
       this.type = type;
   }

   public DrawNewLegListener (DiagramViewerInterface viewer, int type) {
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

       addLeg (type,x,y);
   }

   public void addLeg (int type, int x, int y) {
       if (frame!=null)
          viewer = frame.getCurrentViewer();

       if (viewer==null)
          return;

      ConcreteSpiderFoot foot1;
      ConcreteSpiderFoot foot2;
      ConcreteSpiderLeg  leg;

      // Feet always use type 1, whatever the leg's type. The second foot sits 600 units to the
      // right, so (200,300) gives feet at (200,300) and (800,300).
      foot1 = new ConcreteSpiderFoot("", 1);
      foot1.setLocation(x,y);

      foot2 = new ConcreteSpiderFoot("", 1);
      foot2.setLocation(x+600, y);

      leg = new ConcreteSpiderLeg ("",foot1,foot2,type);

      // Both feet go in through addWithoutHistory, and only the leg goes in through add. The feet
      // are added before the leg that refers to them.
      viewer.addWithoutHistory(foot1);
      viewer.addWithoutHistory(foot2);
      viewer.add(leg);
      viewer.redrawImage();
   }


   private EditorFrame frame;
   private DiagramViewerInterface viewer;
   private int type;
}
