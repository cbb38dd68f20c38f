/*
 * Runs automatic spider placement on a diagram viewer when an action fires. Built with an
 * EditorFrame, the listener looks up the frame's current viewer on each run; built with a viewer,
 * it always uses that one. When no viewer is available, the action does nothing.
 */
package rwd.gui.editor.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import rwd.gui.editor.EditorFrame;
import rwd.gui.editor.viewers.DiagramViewerInterface;
import rwd.views.abstracttoconcrete.forcemodel.SpiderPlacer;

/**
 *  Automatically places the spiders of the current diagram
 */


public class AutoSpiderListener implements ActionListener {

   public AutoSpiderListener (EditorFrame frame) {
       this.frame = frame;
   }

   public AutoSpiderListener (DiagramViewerInterface viewer) {
       this.viewer = viewer;
   }
   public void actionPerformed (ActionEvent e) {
      auto();
   }

   public void auto () {
       // A frame-bound listener replaces the stored viewer on each run, so it follows whichever
       // viewer the frame currently shows.
       if (frame!=null)
          viewer = frame.getCurrentViewer();

       if (viewer==null)
          return;

      // A new placer is made on each run from the viewer as it is at that moment.
      SpiderPlacer placer = new SpiderPlacer (viewer);
      placer.embed();
   }

   private EditorFrame frame;
   private DiagramViewerInterface viewer;

}
