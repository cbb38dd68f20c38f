/*
 * Redraws a diagram viewer when an action fires, with no other change. With an EditorFrame, the
 * current viewer is looked up each time; a viewer given directly is used as it is, and a null
 * viewer is skipped.
 */
package rwd.gui.editor.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import rwd.gui.editor.EditorFrame;
import rwd.gui.editor.viewers.DiagramViewerInterface;

/**
*  Redraws the current diagram
*/


public class EditSelectListener implements ActionListener

{

   public EditSelectListener (EditorFrame frame) {
       this.frame = frame;
   }

   public EditSelectListener (DiagramViewerInterface viewer) {
       this.viewer = viewer;
   }

   public void actionPerformed (ActionEvent e) {
      if (frame!=null)
          viewer = frame.getCurrentViewer();

       if (viewer==null)
          return;

       viewer.redrawImage();
  }


   private EditorFrame frame;
   private DiagramViewerInterface viewer;
}
