/*
 * Calls undo or redo on a diagram viewer, according to the kind fixed at construction, then
 * redraws. With an EditorFrame, the current viewer is looked up on each call; otherwise the given
 * viewer is used, and a null viewer ends the call.
 */
package rwd.gui.editor.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import rwd.gui.editor.EditorFrame;
import rwd.gui.editor.viewers.DiagramViewerInterface;

/**
*  Undo and redo operations
*/


public class EditUndoRedoListener implements ActionListener

{
   /**
    * Kind codes passed to the constructors and to undoRedo.
    */
   public static final int UNDO = 1;
   public static final int REDO = 2;

   public EditUndoRedoListener (EditorFrame frame, int kind) {
       this.frame = frame;
       this.kind = kind;
   }

   public EditUndoRedoListener (DiagramViewerInterface viewer, int kind) {
       this.viewer = viewer;
       this.kind = kind;
   }

   public void actionPerformed (ActionEvent e) {
      undoRedo(kind);
   }

   /**
    * The parameter hides the field. Any value other than UNDO or REDO only triggers the redraw.
    */
   public void undoRedo (int kind) {
       if (frame!=null)
          viewer = frame.getCurrentViewer();

       if (viewer==null)
          return;

       if (kind==UNDO)
          viewer.undo();
       else
       if (kind==REDO)
          viewer.redo();

       viewer.redrawImage();
    }

   private EditorFrame frame;
   private DiagramViewerInterface viewer;
   private int kind;
}
