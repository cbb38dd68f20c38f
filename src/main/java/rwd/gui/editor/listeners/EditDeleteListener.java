/*
 * Deletes the selected items of a diagram viewer when an action fires. The viewer is either fixed
 * at construction or, when an EditorFrame is given, the frame's current viewer looked up on each
 * call. With no viewer, nothing happens.
 */
package rwd.gui.editor.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import rwd.gui.editor.EditorFrame;
import rwd.gui.editor.viewers.DiagramViewerInterface;

/**
 *  Deletes the currently selected elements of the diagram
 */


public class EditDeleteListener implements ActionListener {

   public EditDeleteListener (EditorFrame frame) {
       this.frame = frame;
   }

   public EditDeleteListener (DiagramViewerInterface viewer) {
       this.viewer = viewer;
   }
   public void actionPerformed (ActionEvent e) {
      deleteItem();
   }

   public void deleteItem () {
       if (frame!=null)
          viewer = frame.getCurrentViewer();

       if (viewer==null)
          return;

      viewer.deleteSelectedItems();
   }


   private EditorFrame frame;
   private DiagramViewerInterface viewer;
}
