/*
 * Adds a text box of a fixed type to a diagram viewer at the canvas's current position.
 * actionPerformed reads and truncates that position. addNewText then prompts for the text, builds
 * a ConcreteTextBox from the type, position and entered string, adds it and redraws. With a frame,
 * the viewer is looked up again on every call.
 */
package rwd.gui.editor.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import rwd.concretesyntax.constraintdiagram.ConcreteTextBox;
import rwd.gui.editor.DiagramCanvas;
import rwd.gui.editor.EditorFrame;
import rwd.gui.editor.viewers.DiagramViewerInterface;

/**
 *  Draws a new text box
 */


public class DrawNewTextListener implements ActionListener {

   public DrawNewTextListener (EditorFrame frame, int type) {
       this.frame = frame;
       this.type = type;
   }

   public DrawNewTextListener (DiagramViewerInterface viewer, int type) {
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

       addNewText (type,x,y);
  }

  public void addNewText (int type, int x, int y) {
       if (frame!=null)
          viewer = frame.getCurrentViewer();

       if (viewer==null)
          return;

       // The prompt reads "Box label". Cancelling gives null and an empty entry has length 0, and
       // both leave the diagram unchanged. Text made only of spaces is accepted as it is.
       String comment = JOptionPane.showInputDialog ("Box label");
       if (comment==null)
          return;
       if (comment.length()==0)
          return;

      ConcreteTextBox textBox = new ConcreteTextBox (type,x , y, comment);
      viewer.add(textBox);
      viewer.redrawImage();
  }


  private String text = new String();
  private DiagramViewerInterface viewer;
  /**
   * Type applied to every text box made through actionPerformed.
   */
  private int type;
  private EditorFrame frame;
}
