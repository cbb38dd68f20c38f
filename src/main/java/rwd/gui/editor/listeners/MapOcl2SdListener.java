/*
 * Builds a spider diagram from an OCL file and draws it. The user picks the file through
 * Ocl2SpiderDiagramDialog, and Ocl2SpiderDiagram turns it into a UnitaryDiagram. The frame then
 * shows that diagram. Both the dialog and the converter report to the frame's log, and a message
 * appears when the diagram can't be drawn.
 */
package rwd.gui.editor.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.gui.editor.EditorFrame;
import rwd.ocl.spiderdiagram.Ocl2SpiderDiagram;
import rwd.ocl.spiderdiagram.Ocl2SpiderDiagramDialog;

public class MapOcl2SdListener implements ActionListener
{
   protected EditorFrame frame;
  
  public MapOcl2SdListener( EditorFrame frame )
  {
    this.frame = frame;
  }


  public void actionPerformed( ActionEvent e )
  {
    Ocl2SpiderDiagramDialog dialog =
           new Ocl2SpiderDiagramDialog( frame , "OCL2SD" , frame.getLog() );
         
           int returnVal = dialog.showOpenDialog( frame );
       
           if( returnVal == JFileChooser.APPROVE_OPTION )
           {
              String oclFileName = dialog.getOCLFileName();
              // Only an approved dialog with a file name goes on. Cancelling, or a null name,
              // leaves the editor unchanged.
              if( oclFileName != null )
              {
                Ocl2SpiderDiagram gen = new Ocl2SpiderDiagram( frame.getLog() );
                UnitaryDiagram ud = gen.makeSD( oclFileName );
              // showAbstractDiagram returning false is the only failure this listener reports to
              // the user.
              if( !frame.showAbstractDiagram( ud, true,false) )
                JOptionPane.showMessageDialog( frame , "can't be drawn" );
             }
          }
  
  

}
}
