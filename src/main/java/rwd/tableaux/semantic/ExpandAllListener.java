/*
 * Replaces the selected tableau node with a fully expanded subtree. It starts from the selected
 * ENode and expands every compound node level by level until only nodes whose diagrams are all
 * literals remain. The root of the new subtree then goes where the selected node was in the tree
 * model, and the tree view is expanded.
 */
package rwd.tableaux.semantic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

class ExpandAllListener implements ActionListener {
    
    public ExpandAllListener(ETableauImpl tableau)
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
    	// The old children are dropped first, so the new subtree is the only thing left under this
    	// position.
    	DefaultMutableTreeNode root = expandAll(eNode);
    	/* put the expanded subtree in place of the selected node */
    	if (parent == tableau.getModel().getRoot()) {
    	    ((DefaultTreeModel)tableau.getModel()).setRoot(root);
    	} else {
    	    DefaultMutableTreeNode grand = 
    	    	(DefaultMutableTreeNode)parent.getParent();
    	    // The grandparent's index is saved before removal so the subtree goes back in the same
    	    // slot, e.g. a selected second child at index 1 is replaced at index 1 and sibling
    	    // order is kept.
    	    int index = grand.getIndex(parent);
    	    tableau.removeNode(parent);
    	    tableau.addNode(grand, root, index);
    	}
    	tableau.expandTree();
    }
    
    
    protected DefaultMutableTreeNode expandAll(ENode eRoot)
    {
    	// The two queues are pushed and popped in lockstep, so each popped ENode is paired with
    	// the tree node that displays it; FIFO order makes the expansion breadth-first.
    	Queue nodes = new QueueImpl();
    	Queue jNodes = new QueueImpl();
    	nodes.push(eRoot);
    	// The root wraps the original ENode directly, so the selected node's object is reused as
    	// the new subtree's root.
    	DefaultMutableTreeNode jRoot = new DefaultMutableTreeNode(eRoot);
    	jNodes.push(jRoot);
    	while (! nodes.isEmpty()) {
    		if (tableau.opts.isDebug())
    			tableau.log.reportMessage("Queue: " + nodes.toString());
    		ENode crtNode = (ENode)nodes.pop();
    		DefaultMutableTreeNode jCrtNode = 
    			(DefaultMutableTreeNode)jNodes.pop();
    		if (tableau.opts.isDebug())
    			tableau.log.reportMessage("Current node: " + crtNode.toString());
    		// A node whose diagrams are all literals gets no children and stays a leaf; only
    		// compound nodes add new work to the queues.
    		if (! crtNode.allDiagramsAreLiterals()) {
    			List newNodes = crtNode.expand();
    			for (int i=0; i<newNodes.size(); i++) {
    				ENode en = (ENode)newNodes.get(i);
    				DefaultMutableTreeNode jn = tableau.makeTreeNode(en);
    				nodes.push(en); jNodes.push(jn);
    				jCrtNode.add(jn);
    			}
    		}
    	}
    	return jRoot;
    }
    
    protected ETableauImpl tableau;
}
