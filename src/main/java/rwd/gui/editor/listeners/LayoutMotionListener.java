/*
 * Switches a diagram's motion on or off through DiagramMover, stopping it when the viewer's motion
 * flag is set and starting it otherwise.
 */
package rwd.gui.editor.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import rwd.gui.editor.EditorFrame;
import rwd.gui.editor.viewers.DiagramViewerInterface;
import rwd.views.smoother.DiagramMover;

public class LayoutMotionListener implements ActionListener
{
  private EditorFrame frame;
  private DiagramViewerInterface viewer;
  
  public LayoutMotionListener( EditorFrame frame )
  {
    this.frame = frame;
  }
  
  public LayoutMotionListener( DiagramViewerInterface viewer )
  {
    this.viewer = viewer;
  }

  public void actionPerformed( ActionEvent e )
  {
    toggleMotion();
  }
  
  public void toggleMotion()
  {
    // Built with a frame, the viewer is re-read from the frame's current viewer on each call, so
    // it follows the active diagram. Built with a viewer, that fixed viewer is used. With no
    // viewer, nothing happens.
    if( frame != null )
      viewer = frame.getCurrentViewer();
    if( viewer == null ) return;
    
    if( viewer.getMotionFlag() )
    {
      // No mover is kept between calls, and each toggle builds a new one over the viewer.
      DiagramMover dm = new DiagramMover( viewer );
      dm.stopMotion();
    }
    else
    {
      DiagramMover dm = new DiagramMover( viewer );
      dm.startMotion();
    }
    
  }
  
}
