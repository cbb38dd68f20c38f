/*
 * Turns a logical expression over the displayed spider diagrams into OCL text. The expression
 * comes from SpiderDiagram2OclDialog, and the concrete diagrams open on the desktop are collected
 * at that moment. The log is cleared, SpiderDiagram2UmlOcl builds the OCL string, and that string
 * is written to the log, its only output.
 */
package rwd.gui.editor.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JFileChooser;

import rwd.gui.editor.EditorFrame;
import rwd.ocl.spiderdiagram.SpiderDiagram2OclDialog;
import rwd.ocl.spiderdiagram.SpiderDiagram2UmlOcl;

public class MapSd2OclListener implements ActionListener
{
  // Variables declaration 
  protected EditorFrame frame;
  

  public MapSd2OclListener( EditorFrame frame )
  {
    this.frame = frame;
  }

  
  public void actionPerformed( ActionEvent e )
  {

    SpiderDiagram2OclDialog dialog =
           new SpiderDiagram2OclDialog( frame , "SD2OCL" , frame.getLog() );
         
           int returnVal = dialog.showOpenDialog( frame );
       
           if( returnVal == JFileChooser.APPROVE_OPTION )
           {
            //get the logical expression from the dialog
            String inputString = dialog.getLogicExp();
            // Nothing runs unless the dialog was approved and supplied an expression.
            if( inputString != null )
            {
              //get the spider diagrams which are currently being displayed
              List cds = frame.getConcreteDiagrams( frame.getDesktopPane() );
              // The reset comes before the generator is built on the log, so earlier messages are
              // cleared before this run's messages and result.
              frame.getLog().reset();
              SpiderDiagram2UmlOcl gen = new SpiderDiagram2UmlOcl( cds , frame.getLog() );
              String oclStr = gen.makeOCL( inputString );
              frame.getLog().reportMessage( oclStr );
            }
        }
  }
  
  
    
}
