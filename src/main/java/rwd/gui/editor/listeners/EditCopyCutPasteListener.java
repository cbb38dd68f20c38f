/*
 * Runs copy, cut or paste on the selected items of a diagram viewer, chosen by the kind given at
 * construction, then redraws. With a frame, the current viewer is looked up on each call, and a
 * null viewer ends the call.
 */
package rwd.gui.editor.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import rwd.gui.editor.EditorFrame;
import rwd.gui.editor.viewers.DiagramViewerInterface;

/**
*  Copy Cut and Paste
*/


public class EditCopyCutPasteListener implements ActionListener

{
   /**
    * Kind codes passed to the constructors and to copyCutPaste.
    */
   public static final int COPY = 1;
   public static final int CUT  = 2;
   public static final int PASTE= 3;

   public EditCopyCutPasteListener (EditorFrame frame, int kind) {
       this.frame = frame;
       this.kind = kind;
   }

   public EditCopyCutPasteListener (DiagramViewerInterface viewer, int kind) {
       this.viewer = viewer;
       this.kind = kind;
   }

   public void actionPerformed (ActionEvent e) {
      copyCutPaste(kind);
   }

   /**
    * The kind parameter hides the field, and actionPerformed passes the field in. A kind other
    * than 1, 2 or 3 does nothing except redraw.
    */
   public void copyCutPaste (int kind) {
       if (frame!=null)
          viewer = frame.getCurrentViewer();

       if (viewer==null)
          return;

       if (kind==COPY)
          viewer.copySelectedItems();
       else
       if (kind==CUT)
          viewer.cutSelectedItems();
       else
       if (kind==PASTE)
          viewer.pasteSelectedItems();

       viewer.redrawImage();
  }


   private EditorFrame frame;
   private DiagramViewerInterface viewer;
   private int kind;
}
