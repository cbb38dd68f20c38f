/*
 * Produces XMI for a logical expression typed into a plain input box. SpiderDiagram2UmlOcl.makeXMI
 * works over the concrete diagrams now on the desktop, and its result goes to the log after the
 * log is reset.
 */
package rwd.gui.editor.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JOptionPane;

import rwd.gui.editor.EditorFrame;
import rwd.ocl.spiderdiagram.SpiderDiagram2UmlOcl;

public class MapSd2UmlListener implements ActionListener
{
  // Variables declaration 
  protected EditorFrame frame;
  
  // End of variables declaration 

  public MapSd2UmlListener( EditorFrame frame )
  {
    this.frame = frame;
  }


  public void actionPerformed( ActionEvent e )
  {
    // The box is pre-filled with d1, and cancelling returns null, so nothing is generated.
    String inputString = JOptionPane.showInputDialog( frame , "Please enter logical expression" , "d1" );
    if( inputString != null )
    {
      List cds = frame.getConcreteDiagrams( frame.getDesktopPane() );
      frame.getLog().reset();
      SpiderDiagram2UmlOcl gen = new SpiderDiagram2UmlOcl( cds , frame.getLog() );
      String oclXMI = gen.makeXMI( inputString );
      frame.getLog().reportMessage( oclXMI );
    }
  }
}
