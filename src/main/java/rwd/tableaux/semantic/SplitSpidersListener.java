package rwd.tableaux.semantic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.NotCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.tableaux.diagram.SpiderSplitter;
import rwd.tableaux.diagram.SpiderSplitterImpl;

/** Listener which identifies constant singles and splits each of them
 * so that they have only one foot in each Venn region.
 */
class SplitSpidersListener implements ActionListener {

    /** Tableau being applied to, which also has the tree. */
    protected ETableauImpl tableau;

    /** Basic constructor, which sets the tableau to be applied to. */
    public SplitSpidersListener(ETableauImpl tableau) {
        this.tableau = tableau;
    }

    /** Overall method that is called to apply split spider function. */
    public void actionPerformed(ActionEvent e) {
        Object selectedNode = tableau.selectedNode;
        if (selectedNode instanceof DefaultMutableTreeNode) {
            if (selectedNode != null) {
                DefaultMutableTreeNode parent =
                    (DefaultMutableTreeNode) selectedNode;
                Object userObject = parent.getUserObject();
                if (userObject instanceof ENode) {
                    if (userObject != null) {
                        ENode eNode = (ENode) userObject;
                        // Nodes whose spiders all have one foot are skipped, so a repeated click
                        // adds nothing.
                        if (!eNode.allSpidersHaveOneFoot()) {
                            // Unlike the single-spider listener, the operation is recorded before
                            // splitting, since there is no dialogue to cancel.
                            eNode.setOperationKind(
                                OperationKind.SPLIT_SPIDERS);
                            List diagrams = eNode.getDiagrams();
                            List newDiagrams = new Vector();
                            SpiderSplitter splitter = new SpiderSplitterImpl(
                                tableau.opts, tableau.log);
                            // For each diagram.
                            for (int i = 0; i < diagrams.size(); i++) {
                                // Each output position matches an input position, so diagram order
                                // is kept.
                                Diagram diagram = (Diagram) diagrams.get(i);
                                Diagram newDiagram = diagram;
                                // If it's unitary.
                                if (diagram instanceof UnitaryDiagram) {
                                    UnitaryDiagram ud = (UnitaryDiagram)
                                        diagram;
                                    // Splits all its spiders.
                                    newDiagram = splitter.splitSpiders(ud);
                                }
                                // If it's a negation of a unitary diagram.
                                else if (diagram instanceof NotCompoundDiagram
                                    && ((NotCompoundDiagram) diagram).getChildren()
                                    .get(0) instanceof UnitaryDiagram){
                                    // Splitting its child.
                                    UnitaryDiagram ud = (UnitaryDiagram)
                                        (((NotCompoundDiagram) diagram))
                                        .getChildren().get(0);
                                    // Only the first child is split.
                                    Diagram newChild = splitter.splitSpiders(ud);
                                    // A fresh negation wraps the split child, so the old diagram's
                                    // child list is never changed.
                                    newDiagram = 
                                        new NotCompoundDiagram(
                                            new ArrayList(),"");
                                    ((NotCompoundDiagram) newDiagram)
                                        .getChildren().add(newChild);
                                }
                                // Any other diagram is kept as it is.
                                newDiagrams.add(newDiagram);
                            }
                            ENode newENode = new ENodeImpl(tableau,
                                newDiagrams);
                            DefaultMutableTreeNode newParent =
                                tableau.makeTreeNode(newENode);
                            tableau.addOrReplace(parent, newParent);
                        }
                    }
                }
            }
        }
    }
}
