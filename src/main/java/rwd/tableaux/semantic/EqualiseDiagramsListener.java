/*
 * Builds a child node in which the selected tableau node's diagrams are equalised. It reads the
 * tableau's current selection and proceeds only for a tree node holding an ENode whose diagrams
 * are not yet all equalised. It then tags that ENode with EQUALISE_DIAGRAMS, passes its diagram
 * list through an EqualiserImpl built from the tableau's options and log, and gives a tree node
 * wrapping the new ENode to the tableau's addOrReplace.
 */
package rwd.tableaux.semantic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import rwd.tableaux.diagram.Equaliser;
import rwd.tableaux.diagram.EqualiserImpl;

class EqualiseDiagramsListener implements ActionListener {
    
    public EqualiseDiagramsListener(ETableauImpl tableau)
    {
    	this.tableau = tableau;
    }
    
    
    public void actionPerformed(ActionEvent e)
    {
    	Object selectedNode = tableau.selectedNode;
    	if (! (selectedNode instanceof DefaultMutableTreeNode)) return;
    	if (selectedNode == null) return;
    	DefaultMutableTreeNode parent = 
    		(DefaultMutableTreeNode)selectedNode;
    	Object userObject = parent.getUserObject();
    	if (!(userObject instanceof ENode)) return;
    	if (userObject == null) return;
    	ENode eNode = (ENode)userObject;
    	// Returning here also skips the tagging below, so a node is only marked once it has passed
    	// every guard.
    	if (eNode.allDiagramsAreEqualised()) return;
    	
    	eNode.setOperationKind(OperationKind.EQUALISE_DIAGRAMS);
    	// obtain all diagrams from the node eNode
    	List diagrams = eNode.getDiagrams();
    	// A fresh Equaliser is made per click, so option changes such as debug take effect on the
    	// next use.
    	Equaliser eq = new EqualiserImpl(tableau.opts, tableau.log);
    	List newDiagrams = eq.equaliseDiagrams(diagrams);
    	// create a new ENode using these new diagrams
    	ENode newNode = new ENodeImpl(tableau, newDiagrams);
    	// make new node a child of parent
    	DefaultMutableTreeNode newParent = tableau.makeTreeNode(newNode);
    	tableau.addOrReplace(parent, newParent);
    }
    
    
    protected ETableauImpl tableau;
}
