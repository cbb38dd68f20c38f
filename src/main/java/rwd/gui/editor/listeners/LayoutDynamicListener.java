/*
 * Lets the user name two unitary diagrams from the open editor windows and opens a
 * ComparisonParameterWindow that changes one of them against the other, which stays fixed.
 * actionPerformed asks for the target name and then the name of the diagram to change. It scans
 * every internal editor frame on the desktop, matching names against each unitary diagram's
 * decoration box label. It then passes clones of both diagrams and the viewer holding the diagram
 * to change to the window.
 */
package rwd.gui.editor.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import rwd.concretesyntax.ConcreteDiagram;
import rwd.concretesyntax.ConcreteUnitaryDiagram;
import rwd.concretesyntax.eulerdiagram.DecorationBox;
import rwd.gui.editor.EditorFrame;
import rwd.gui.editor.EditorInternalFrame;
import rwd.gui.editor.viewers.DiagramViewerComponent;
import rwd.gui.editor.viewers.DiagramViewerInterface;
import rwd.views.smoother.ComparisonParameterWindow;

public class LayoutDynamicListener implements ActionListener
{
  // Variables declaration 
  protected EditorFrame frame;
  
  // End of variables declaration 

  public LayoutDynamicListener( EditorFrame frame )
  {
    this.frame = frame;
  }


  public void actionPerformed( ActionEvent e )
  {
    // Each prompt is pre-filled with d1 or d2, and cancelling either one returns null and ends the
    // action before any scan.
    String staticString = JOptionPane.showInputDialog( frame , "Please enter name of target (unmoving) diagram" , "d1" );
    if( staticString == null ) return;
    
    String modifyString = JOptionPane.showInputDialog( frame , "Please enter name of diagram to change" , "d2" );
    if( modifyString == null ) return;
 
    ConcreteUnitaryDiagram cudStatic = null;
    ConcreteUnitaryDiagram cudModify = null;
    DiagramViewerInterface viewerStatic = null;
    DiagramViewerInterface viewerModify = null;
    
    List diagrams = new ArrayList();
    
    Object[] comps = frame.getDesktopPane().getComponents();
    for(int i = 0; i < comps.length; i++) // this loops over the diagrams - one internal frame for each
    {
      Object comp = comps[i];
      if( comp instanceof EditorInternalFrame )
      {
        EditorInternalFrame editor = (EditorInternalFrame) comp;
        System.out.println( "found an internal editor frame" );
        
        // Each internal frame has one viewer, and its concrete diagram may hold several unitary
        // diagrams, so the viewer is remembered along with any matching diagram.
        DiagramViewerInterface viewer = editor.getViewer();
        ConcreteDiagram cd = viewer.getConcreteDiagram();
        diagrams.add( cd );
        ArrayList cudList = new ArrayList( 
          cd.getConcreteUnitaryDiagrams() );
        
        System.out.println( "found " + cudList.size() + " cuds" );
        
        for( int j = 0; j < cudList.size(); j++ )
        {
          System.out.println( "found a CUD" );
          ConcreteUnitaryDiagram cud = (ConcreteUnitaryDiagram) cudList.get(j);
          DecorationBox b = cud.getDecorationBox();
          // Labels are compared with equals, so a match must be exact and case sensitive. A later
          // match replaces an earlier one, so with duplicate labels the last diagram scanned wins.
          // Because of the else-if, one diagram can take only one role. If both names are the
          // same, only cudStatic is set and the check below reports the second name as missing.
          if( b.getLabel().equals( staticString ) )
          {
            cudStatic = cud;
            viewerStatic = viewer;
          }
          else if( b.getLabel().equals( modifyString ) )
          {
            cudModify = cud;
            viewerModify = viewer;
          }
        }
      }
    }
    
    // Both lookups must succeed. The target is checked first, and the first failure is reported
    // and ends the action.
    if( cudStatic == null )
    {
      JOptionPane.showMessageDialog( frame , "can't identify unitary diagram called " + staticString );
      return;
    }
    
    if( cudModify == null )
    {
      JOptionPane.showMessageDialog( frame , "can't identify unitary diagram called " + modifyString );
      return;
    }
    
    // The getClone results are handed to the window, not the diagrams held by the editor.
    ConcreteUnitaryDiagram staticClone = 
      (ConcreteUnitaryDiagram) cudStatic.getClone();
    
    ConcreteUnitaryDiagram modifyClone = 
      (ConcreteUnitaryDiagram) cudModify.getClone();
    
    // The cast requires the matching viewer to be a DiagramViewerComponent, or it throws
    // ClassCastException. With the default names the title reads "d2 like d1".
    new ComparisonParameterWindow( frame , modifyClone , staticClone , 
                                   (DiagramViewerComponent) viewerModify , 
                                   modifyString + " like " + staticString , 
                                   200 );
  }
}
