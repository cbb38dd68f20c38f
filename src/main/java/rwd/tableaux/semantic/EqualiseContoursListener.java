/*
 * Applies the contour-equalising rule to the tree node last selected in the tableau. The node's
 * ENode is marked EQUALISE_CONTOURS. A new ENode is built from the equalised diagrams and attached
 * under the node through addOrReplace, which first removes any earlier ENode children. The
 * renderer then combines the new child's result with AND logic.
 */
package rwd.tableaux.semantic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import rwd.tableaux.diagram.Equaliser;
import rwd.tableaux.diagram.EqualiserImpl;

class EqualiseContoursListener implements ActionListener {
    protected ETableauImpl tableau;

    public EqualiseContoursListener(ETableauImpl tableau) {
        this.tableau = tableau;
    }

    public void actionPerformed(ActionEvent e) {
        Object selectedNode = tableau.selectedNode;
        if (selectedNode instanceof DefaultMutableTreeNode && selectedNode != null) {
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode) selectedNode;
            Object userObject = parent.getUserObject();
            if (userObject instanceof ENode && userObject != null) {
                ENode eNode = (ENode) userObject;
                // A node whose contours are already equalised is left unchanged, so repeating the
                // action adds nothing.
                if (!eNode.allContoursAreEqualised()) {
                    eNode.setOperationKind(OperationKind.EQUALISE_CONTOURS);
                    List diagrams = eNode.getDiagrams();

                    Equaliser eq = new EqualiserImpl(tableau.opts, tableau.log);
                    List newDiagrams = eq.equaliseContours(diagrams);

                    ENodeImpl newNode = new ENodeImpl(tableau, newDiagrams);
                    DefaultMutableTreeNode newParent = tableau.makeTreeNode(newNode);
                    // addOrReplace replaces any previous result of a rule on this node rather than
                    // adding a sibling next to it.
                    tableau.addOrReplace(parent, newParent);
                }
            }
        }
    }
}
