/*
 * Opens an expandable semantic tableau for a logical expression. TableauDialogImpl supplies the
 * expression and Options, and the concrete diagrams on the desktop are gathered. The log is reset,
 * and a TableauViewerImpl built on the desktop pane is filled by viewExpandable. The viewer is
 * then added to that pane and brought to the front.
 */
package rwd.gui.editor.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JFileChooser;

import rwd.gui.editor.EditorFrame;
import rwd.tableaux.semantic.Options;
import rwd.tableaux.semantic.TableauDialogImpl;
import rwd.tableaux.semantic.TableauViewerImpl;

/**
 * Initiates semantic tableau
 */
public class ReasoningETableauListener implements ActionListener
{
  protected EditorFrame frame;
  
  public ReasoningETableauListener( EditorFrame frame )
  {
    this.frame = frame;
  }


  public void actionPerformed( ActionEvent e ){
   TableauDialogImpl dialog =
          new TableauDialogImpl( frame , "Exploring Tableau" , frame.getLog() );

          int returnVal = dialog.showOpenDialog( frame );

          if( returnVal == JFileChooser.APPROVE_OPTION )
          {
            // The Options and the expression are both read from the approved dialog, and only a
            // non-null expression leads to a tableau.
            Options opt=dialog.getOptions();
  String inputString = dialog.getLogicExp();
          if( inputString != null )
          {
            List diagrams = frame.getConcreteDiagrams( frame.getDesktopPane() );
            frame.getLog().reset();

            TableauViewerImpl tableau = new TableauViewerImpl(frame.getDesktopPane());
            tableau.viewExpandable(inputString,opt,diagrams,frame.getLog());

            // The viewer is added only after viewExpandable has filled it, then moveToFront raises
            // it above the other windows on the pane.
            frame.getDesktopPane().add( tableau );
            tableau.moveToFront();
          }
      }
  }
}
