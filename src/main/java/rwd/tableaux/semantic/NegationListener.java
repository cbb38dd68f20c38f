/*
 * Turns the negated unitary diagrams of the selected tableau node into their normalised negations.
 * It runs only when the node's diagrams are all literals and at least one is a negation. Each
 * NotCompoundDiagram is replaced by NormaliserImpl.makeNegationOf applied to its first child.
 * Other diagrams keep their place, and the resulting ENode is added beside the selected node
 * through addOrReplace.
 */
package rwd.tableaux.semantic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.NotCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.tableaux.diagram.Normaliser;
import rwd.tableaux.diagram.NormaliserImpl;

class NegationListener implements ActionListener {
    
    public NegationListener(ETableauImpl tableau)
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
    	// Both conditions must hold; a node with a compound diagram or with no negation is left
    	// untouched and untagged.
    	if (! eNode.allDiagramsAreLiterals() || ! eNode.containsNot()) return;
    	
    	eNode.setOperationKind(OperationKind.NEGATE_DIAGRAM);
    	// obtain all diagrams from the node eNode
    	List diagrams = eNode.getDiagrams();
    	List newDiagrams = new Vector();
    	Normaliser norm = new NormaliserImpl(tableau.opts, tableau.log);
    	for (int i=0; i<diagrams.size(); i++) {
    	    Diagram d = (Diagram)diagrams.get(i);
    	    // Defaulting to the original diagram keeps list positions aligned, e.g. [A, not B, C]
    	    // becomes [A, negation of B, C].
    	    Diagram newDiagram = d;
    	    if (d instanceof NotCompoundDiagram) {
    	        // The first child is cast to UnitaryDiagram, so this step relies on a negation
    	        // over a literal holding a single unitary child.
    	        UnitaryDiagram ud = (UnitaryDiagram)
    	        		((NotCompoundDiagram)d).getChildren().get(0);
    	        newDiagram = norm.makeNegationOf(ud);
    	    }
    	    newDiagrams.add(newDiagram);
    	}
    	// create a new ENode using these new diagrams
    	ENode newENode = new ENodeImpl(tableau, newDiagrams);
    	// make new node a child of parent
    	DefaultMutableTreeNode newParent = tableau.makeTreeNode(newENode);
    	tableau.addOrReplace(parent, newParent);
    	
    }
    
    protected ETableauImpl tableau;
}
