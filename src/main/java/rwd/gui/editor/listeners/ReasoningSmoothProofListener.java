/*
 * Finds a proof between a premise and a conclusion diagram named by the user and shows the first
 * result in a SmoothProofViewer. Names resolve through the frame's getUDCalled, and a name that
 * doesn't resolve is reported and ends the action. The search call is the same as in the plain
 * proof listener apart from its final flag, which is false here.
 */
package rwd.gui.editor.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.gui.SmoothProofViewer;
import rwd.gui.editor.EditorFrame;
import rwd.rules.NoProofException;
import rwd.rules.Proof;
import rwd.rules.heuristics.HeuristicCalculatorOptimistic;
import rwd.rules.heuristics.HeuristicProofWriter;

/**
 *  Invokes smooth proof writer
 */
public class ReasoningSmoothProofListener implements ActionListener
{
  // Variables declaration
  protected EditorFrame frame;
  
  // End of variables declaration

  public ReasoningSmoothProofListener( EditorFrame frame )
  {
    this.frame = frame;
  }


  public void actionPerformed( ActionEvent e )
  {
    String d1String = JOptionPane.showInputDialog( frame , "Please enter name of premise" , "d1" );
    String d2String = JOptionPane.showInputDialog( frame , "Please enter name of conclusion" , "d2" );
    
      frame.getConcreteDiagrams( frame.getDesktopPane() );
      ArrayList d1Spiders = new ArrayList();
      
      UnitaryDiagram ud1;
      // The premise is resolved and checked before the conclusion, so only the first missing name
      // is reported.
      ud1 = frame.getUDCalled( d1String );
      if( ud1 == null )
      {
        JOptionPane.showMessageDialog( frame , "can't identify unitary diagram called " + d1String );
        return;
      }
      
      UnitaryDiagram ud2;
      ud2 = frame.getUDCalled( d2String );
      if( ud2 == null )
      {
        JOptionPane.showMessageDialog( frame , "can't identify unitary diagram called " + d2String );
        return;
      }
      
      try
      {
        // The depth, heuristic and rule set match the plain proof search, so the two listeners
        // differ only in the last flag and in how the result is shown.
        ArrayList result = HeuristicProofWriter.seekProof( ud1, ud2, 6, new HeuristicCalculatorOptimistic(), null, HeuristicProofWriter.unitaryHRules, null , 
                                                           true , false, false );


        // Expects seekProof to return at least one entry with a Proof first. Only NoProofException
        // is handled below, so an empty list or another type at index 0 throws out of this method.
        Proof p = (Proof) result.get( 0 );
        if( p == null ) throw new NoProofException( "no proof" );
  
        SmoothProofViewer pv = new SmoothProofViewer( p , false );
        pv.show();
        
      }
      catch( NoProofException x )
      {
        JOptionPane.showMessageDialog( frame , "no proof found" );
      }
  }
}
