/*
 * Converts a UML file into an Euler diagram and draws it. The file is picked with the frame's
 * input chooser, Uml2EulerDiagram builds a UnitaryDiagram from it, and the frame shows that
 * diagram, with a message if it can't.
 */
package rwd.gui.editor.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.gui.editor.EditorFrame;
import rwd.ocl.eulerdiagram.Uml2EulerDiagram;

public class MapUml2EdListener implements ActionListener
{
  protected EditorFrame frame;
  

  public MapUml2EdListener( EditorFrame frame )
  {
    this.frame = frame;
  }


  public void actionPerformed( ActionEvent e )
  {
    int returnVal = frame.getInputChooser().showOpenDialog( frame );


    // Only an approved choice continues. The selected file is read from the chooser after the
    // dialog closes, and its absolute path is what the converter receives.
    if( returnVal == JFileChooser.APPROVE_OPTION )
    {
      File inputFile = frame.getInputChooser().getSelectedFile();
      String inputString = inputFile.getAbsolutePath();

      if( inputString != null )
      {        
        Uml2EulerDiagram gen = new Uml2EulerDiagram( frame.getLog() );
        UnitaryDiagram ud = gen.makeEulerDigram( inputString);

        // A false return from showAbstractDiagram is reported as a diagram that can't be drawn.
        if( !frame.showAbstractDiagram( ud, true,false) )
                    JOptionPane.showMessageDialog( frame , "can't be drawn" );
      }
    }
  }
}
