/*
 * Adds a labelled rectangular decoration box to a diagram viewer. actionPerformed reads the
 * canvas's current position and calls the two-argument addNewBox, which supplies a default size
 * and delegates to the four-argument form. That form asks the user for a label, builds a
 * four-corner polygon, adds it as a DecorationBox and redraws.
 */
package rwd.gui.editor.listeners;

import java.awt.Polygon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import rwd.concretesyntax.eulerdiagram.DecorationBox;
import rwd.gui.editor.DiagramCanvas;
import rwd.gui.editor.EditorFrame;
import rwd.gui.editor.viewers.DiagramViewerInterface;

/**
 *  Draws a new decorated box
 */


public class DrawNewBoxListener implements ActionListener {

   public DrawNewBoxListener (EditorFrame frame) {
       this.frame = frame;
   }

   public DrawNewBoxListener (DiagramViewerInterface viewer) {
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

       addNewBox (x, y);
   }

   /**
    * The default box is 3000 wide and 2000 high from the given corner, so (100,50) gives the
    * opposite corner (3100,2050).
    */
   public void addNewBox(int x1, int y1) {
      addNewBox (x1,y1,x1+3000,y1+2000);
   }

   public void addNewBox(int x1, int y1, int x2, int y2) {
       if (frame!=null)
          viewer = frame.getCurrentViewer();

       if (viewer==null)
          return;

       // Cancelling the prompt gives null and an empty entry has length 0. Either one leaves the
       // diagram unchanged.
       String label = JOptionPane.showInputDialog ("Box label");
       if (label==null)
          return;
       if (label.length()==0)
          return;

       // Corners run (x1,y1), (x2,y1), (x2,y2), (x1,y2), tracing the rectangle's edges in order.
       Polygon polygon = new Polygon(new int[]{x1,x2,x2,x1},
                                     new int[]{y1,y1,y2,y2},
                                     4);

       DecorationBox box = new DecorationBox(label,polygon);
       viewer.add (box);
       viewer.redrawImage();
  }

   private EditorFrame frame;
   private DiagramViewerInterface viewer;

}
