/*
 * Searches for a proof from one named unitary diagram to another and shows each proof found. The
 * premise and conclusion names are resolved through the frame's getUDCalled, and both diagrams are
 * printed to standard output in save-string form. HeuristicProofWriter.seekProof then searches
 * with the optimistic heuristic and the unitary rule set, and every Proof in its result gets its
 * own ProofViewer.
 */
package rwd.gui.editor.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JOptionPane;

import rwd.abstractsyntax.spiderdiagram.DiagramFileUser;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.gui.ProofViewer;
import rwd.gui.editor.EditorFrame;
import rwd.rules.NoProofException;
import rwd.rules.Proof;
import rwd.rules.heuristics.HeuristicCalculatorOptimistic;
import rwd.rules.heuristics.HeuristicProofWriter;

/**
 * Invokes proof search
 */
public class ReasoningProofListener implements ActionListener
{
  // Variables declaration
  protected EditorFrame frame;
  
  // End of variables declaration

  public ReasoningProofListener( EditorFrame frame )
  {
    this.frame = frame;
  }


  public void actionPerformed( ActionEvent e )
  {
    // Both names are asked for before either is checked, with d1 and d2 as defaults.
    String d1String = JOptionPane.showInputDialog( frame , "Please enter name of premise" , "d1" );
    String d2String = JOptionPane.showInputDialog( frame , "Please enter name of conclusion" , "d2" );
    
    // A name that doesn't resolve ends the action with a message before any search, and the
    // premise is checked first.
    UnitaryDiagram ud1 = frame.getUDCalled( d1String );
    if( ud1 == null )
    {
      JOptionPane.showMessageDialog( frame , "can't identify unitary diagram called " + d1String );
      return;
    }
    
    UnitaryDiagram ud2 = frame.getUDCalled( d2String );
    if( ud2 == null )
    {
      JOptionPane.showMessageDialog( frame , "can't identify unitary diagram called " + d2String );
      return;
    }
    
    System.out.println( "ud1 is " + DiagramFileUser.toSaveString( ud1 ) );
    System.out.println( "ud2 is " + DiagramFileUser.toSaveString( ud2 ) );

    try
    {
      // A failed search surfaces as NoProofException, which is caught below and reported as no
      // proof found. The final flag here is true, and the smooth proof listener passes false in
      // the same place.
      ArrayList result = HeuristicProofWriter.seekProof( ud1, ud2, 6, new HeuristicCalculatorOptimistic(), null, HeuristicProofWriter.unitaryHRules, null , 
                                                         true , false, true );

      Iterator i = result.iterator();
      while( i.hasNext() )
      {
        Object o = i.next();
        // The result list may hold objects other than proofs. Only Proof entries are shown, so a
        // result with none opens no viewer and gives no message.
        if( o instanceof Proof )
        {
          Proof p = (Proof) o;
          if( p == null ) throw new NoProofException( "no proof" );
          ProofViewer pv = new ProofViewer( p , false, true );
          pv.show();
        }
      }
      
    }
    catch( NoProofException x )
    {
      JOptionPane.showMessageDialog( frame , "no proof found" );
    }
    
  }
  
}
