/*
 * Applies the zone-equalising rule to the selected tableau node. When the selection is a tree node
 * holding an ENode whose zones are not yet all equalised, it tags that ENode with EQUALISE_ZONES.
 * It runs the ENode's diagrams through an EqualiserImpl's equaliseZones and passes a tree node for
 * the resulting ENode to the tableau's addOrReplace, next to the selected node.
 */
package rwd.tableaux.semantic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import rwd.tableaux.diagram.Equaliser;
import rwd.tableaux.diagram.EqualiserImpl;

class EqualiseZonesListener implements ActionListener {
    
    public EqualiseZonesListener(ETableauImpl tableau)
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
    	// The guard tests zone equalisation, which differs from the diagram-equalisation test that
    	// RulePopupMenu uses to enable this item.
    	if (eNode.allZonesAreEqualised()) return;
    	
    	// The tag goes on the source node, not on the new one, recording which rule was applied to
    	// derive its child.
    	eNode.setOperationKind(OperationKind.EQUALISE_ZONES);
    	// obtain all diagrams from the node eNode
    	List diagrams = eNode.getDiagrams();
    	Equaliser eq = new EqualiserImpl(tableau.opts, tableau.log);
    	List newDiagrams = eq.equaliseZones(diagrams);
    	// create a new ENode using these new diagrams
    	ENode newNode = new ENodeImpl(tableau, newDiagrams);
    	// make new node a child of parent
    	DefaultMutableTreeNode newParent = tableau.makeTreeNode(newNode);
    	tableau.addOrReplace(parent, newParent);
    }
    
    
    protected ETableauImpl tableau;
}
