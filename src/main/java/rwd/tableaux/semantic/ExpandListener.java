/*
 * Expands the selected tableau node by one step. If the selection is a tree node holding an ENode
 * that still has compound diagrams, its existing children are removed. Each ENode returned by
 * expand() becomes a new child, in list order, and the tree view is then expanded.
 */
package rwd.tableaux.semantic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

class ExpandListener implements ActionListener {
    
    public ExpandListener(ETableauImpl tableau)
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
    	if (eNode.allDiagramsAreLiterals()) return;
    	
    	/* remove all children of parent */
    	tableau.removeChildrenOf(parent);
    	
    	List eNodes = eNode.expand();
    	
    	Vector<DefaultMutableTreeNode> jNodes = new Vector();
    	for (int i=0; i<eNodes.size(); i++) {
    		DefaultMutableTreeNode jNode = 
   			tableau.makeTreeNode((ENode)eNodes.get(i));
    		// Children are appended in the order expand() returns them, so the first new ENode is
    		// shown first under the parent.
    		tableau.addNode(parent, jNode);
    	}
    	tableau.expandTree();
    	
    	
    }
    protected ETableauImpl tableau;
}
