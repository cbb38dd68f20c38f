package rwd.tableaux.semantic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.tree.DefaultMutableTreeNode;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.tableaux.diagram.SpiderSplitter;
import rwd.tableaux.diagram.SpiderSplitterImpl;

/** Listener which identifies a constant single and splits it so that it has
 * only one foot in each Venn region.  The user must choose the spider that
 * they would like split.
 */
class SplitSpiderListener implements ActionListener {

    /** Tableau being applied to, which also has the tree. */
    protected ETableauImpl tableau;

    /** Basic constructor, which sets the tableau to be applied to. */
    public SplitSpiderListener(ETableauImpl tableau) {
        this.tableau = tableau;
    }

    /** Overall method that is called to apply split spider function. */
    public void actionPerformed(ActionEvent e) {
        Object selectedNode = tableau.selectedNode;
        if (selectedNode instanceof DefaultMutableTreeNode) {
            // A null value is never an instance, so this test always passes once the instanceof
            // check above has.
            if (selectedNode != null) {
                DefaultMutableTreeNode parent =
                    (DefaultMutableTreeNode) selectedNode;
                Object userObject = parent.getUserObject();
                if (userObject instanceof ENode) {
                    if (userObject != null) {
                        ENode eNode = (ENode) userObject;
                        // A node whose spiders already have one foot each is left alone, so the
                        // tree does not grow.
                        if (!eNode.allSpidersHaveOneFoot()) {
                            List diagrams = eNode.getDiagrams();
                            // Getting list of diagrams with split spider.
                            List newDiagrams =
                                chooseSpiderAndSplitIt(diagrams);
                            if (newDiagrams != null) {
                                // An empty list is ignored as well as a cancelled dialogue, so no
                                // node is added without diagrams.
                                if (newDiagrams.size() != 0) {
                                    // The operation is recorded on the old node only once a split
                                    // exists; a cancel leaves the node unmarked.
                                    eNode.setOperationKind(
                                        OperationKind.SPLIT_SPIDERS);
                                    ENode newENode = new ENodeImpl(tableau,
                                        newDiagrams);
                                    DefaultMutableTreeNode newParent =
                                        tableau.makeTreeNode(newENode);
                                    // The new node is handed to the tableau to be attached under,
                                    // or in place of, the selected node.
                                    tableau.addOrReplace(parent, newParent);
                                }
                            } 
                        }
                    }
                }
            }
        }
    }

    /** Lets the user choose a spider in the input list of diagrams and splits
     *  it; returns null if the dialog is cancelled.
     */
    protected List chooseSpiderAndSplitIt(List diagrams) {
        // The diagram list is passed so the user can only choose a spider from this node's
        // diagrams.
        SpiderDialogImpl dialog = new SpiderDialogImpl(
            diagrams, null, "Choose Spider", tableau.log);
        int returnVal = dialog.showOpenDialog(null);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            UnitaryDiagram ud = dialog.getDiagram();
            ArrayList spiders = dialog.getSpider();
            SpiderSplitter splitter = new SpiderSplitterImpl(tableau.opts,
                tableau.log);
            List newDiagrams = new Vector();
            for (int i = 0; i < diagrams.size(); i++) {
                Diagram diagram = (Diagram) diagrams.get(i);
                // Identity, not equality, is compared, so only the exact diagram chosen in the
                // dialogue is split; an equal copy elsewhere in the list is kept unchanged.
                if (diagram == ud) 
                    newDiagrams.add(splitter.splitSpider(ud, spiders));
                else
                    newDiagrams.add(diagram);
            }
            // The result keeps the input's order and size, one entry for each input diagram.
            return newDiagrams;
        } else {
            return null;
        }
    }
}
