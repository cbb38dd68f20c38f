/*
 * Adds a labelled contour to a diagram viewer, drawn as a regular polygon that approximates a
 * circle. actionPerformed uses the canvas's current position as the centre and a radius of 500.
 * addNewContour prompts for a name and a control-point count, computes the polygon's vertices
 * around the centre, and adds a ConcreteContour that pairs the Contour obtained for that name with
 * the polygon.
 */
package rwd.gui.editor.listeners;

import java.awt.Polygon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.concretesyntax.eulerdiagram.ConcreteContour;
import rwd.gui.editor.DiagramCanvas;
import rwd.gui.editor.EditorFrame;
import rwd.gui.editor.viewers.DiagramViewerInterface;

/**
 *  Draws a new contour
 */


public class DrawNewContourListener implements ActionListener {

   public DrawNewContourListener (EditorFrame frame) {
       this.frame = frame;
   }

   public DrawNewContourListener (DiagramViewerInterface viewer) {
       this.viewer = viewer;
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

       addNewContour (x,y,500);
   }


   public void addNewContour (int x, int y) {
      addNewContour (x,y,500);
   }


   public void addNewContour (int x, int y, int radius) {
       if (frame!=null)
          viewer = frame.getCurrentViewer();

       if (viewer==null)
          return;

       String label = "";
       // Re-prompts while the trimmed name is empty. Cancelling sets label to null, which ends the
       // loop, and the check below then returns.
       while (label!=null && label.equals("")) {
          label = JOptionPane.showInputDialog ("Enter a contour name");
          if (label!=null)
              label = label.trim();
       }

       if (label==null)
          return;

       int numPoints=0;
       // At least three points are needed. Cancelling returns at once, and text that is not an
       // integer leaves numPoints unchanged, so the prompt repeats with "20" prefilled.
       while (numPoints<=2) {
          String input = JOptionPane.showInputDialog
            (null, "Number of control points", "20");
          if (input==null)
              return;
          try {
           numPoints = Integer.parseInt (input);
          } catch (NumberFormatException e) { }
        }

       int xs[] = new int[numPoints];
       int ys[] = new int[numPoints];

       for (int i=0; i<numPoints; i++) {
           // Vertex i lies at angle 2πi/n from the positive x axis. With centre (1000,1000) and
           // radius 500, vertex 0 is (1500,1000), and with 20 points each angle step is 18
           // degrees. The int cast truncates each coordinate.
           xs[i] = (int) (x + radius * Math.cos(2*Math.PI*i/numPoints));
           ys[i] = (int) (y + radius * Math.sin(2*Math.PI*i/numPoints));
       }

       Polygon polygon = new Polygon(xs,ys,numPoints);

       Contour contour = Contour.getContour (label);
       ConcreteContour cp = new ConcreteContour (contour,polygon);
       viewer.add (cp);
       viewer.redrawImage();
  }


   private EditorFrame frame;
   private DiagramViewerInterface viewer;
}
