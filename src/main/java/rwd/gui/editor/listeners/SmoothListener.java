/*
 * Opens the metric smoothing parameter window for one named unitary diagram. smooth() resolves the
 * viewer, asks for a diagram name, looks that name up, and passes the frame, the diagram and the
 * viewer to MetricSmootherParameterWindow.
 */
package rwd.gui.editor.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import rwd.concretesyntax.ConcreteUnitaryDiagram;
import rwd.gui.editor.EditorFrame;
import rwd.gui.editor.viewers.DiagramViewerInterface;
import rwd.views.smoother.MetricSmootherParameterWindow;

/**
 * Invokes smoothing process
 */
public class SmoothListener implements ActionListener
{
  private EditorFrame frame;  //frame or viewer will be null
  private DiagramViewerInterface viewer;

  public SmoothListener( EditorFrame frame )
  {
    this.frame = frame;
  }

  public SmoothListener( DiagramViewerInterface viewer )
  {
    this.viewer = viewer;
  }

  public void actionPerformed( ActionEvent e )
  {
    smooth();
  }

  public void smooth()
  {
    // With a frame, the active viewer is re-read on each call, and a missing viewer ends the call
    // before any prompt.
    if( frame != null )
      viewer = frame.getCurrentViewer();
    if( viewer == null ) return;

    String name = JOptionPane.showInputDialog( frame , "Please enter name of diagram" , "d1" );
    if( name == null ) return;

    ConcreteUnitaryDiagram cud = null;
    // Lookup goes through the frame when one was given, and otherwise through the viewer itself.
    // An unknown name ends the call with no message. In viewer mode the frame is null, so the
    // prompt and the window get a null parent.
    if( frame != null )
      cud = frame.getCUDCalled( name );
    else
    if( viewer != null )
      cud = viewer.getCUDCalled( name );

    if( cud == null ) return;

    new MetricSmootherParameterWindow( frame, cud, viewer ).setVisible( true );
  }

}
