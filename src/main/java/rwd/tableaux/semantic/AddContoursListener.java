/*
 * Responds to an action event by asking the user for contour names and building a new e-node from
 * the one in the tableau's selected tree node, with those contours added to its diagrams.
 * actionPerformed reads tableau.selectedNode and calls getContours. It then uses one
 * EqualiserImpl, built from the tableau's opts and log, to extend each unitary diagram or the
 * first child of a negated one. Finally it wraps the new e-node with makeTreeNode and passes it,
 * with the old tree node, to addOrReplace.
 */
package rwd.tableaux.semantic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.NotCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.tableaux.diagram.Equaliser;
import rwd.tableaux.diagram.EqualiserImpl;

/**
 * This is the listener that adds contours to the diagrams
 * of the selected e-node.
 */
class AddContoursListener implements ActionListener {

    /** The tableau this class listens to */
    protected ETableauImpl tableau;

    public AddContoursListener(ETableauImpl tableau) {
	this.tableau = tableau;
    }

    public void actionPerformed(ActionEvent e) {
	Object selectedNode = tableau.selectedNode;
	if(selectedNode instanceof DefaultMutableTreeNode && selectedNode != null) {
	    DefaultMutableTreeNode parent = (DefaultMutableTreeNode) selectedNode;
	    Object userObject = parent.getUserObject();
	    if(userObject instanceof ENode && userObject != null) {
		ENode eNode = (ENode) userObject;
		List contours = getContours();
		if(contours.size() == 0) {
		    // Either the dialog was cancelled, or no contours entered
		}
		else if(!eNode.allDiagramsContainContours(contours)) {
		    // Reached only when some diagram lacks a given contour, and the old e-node is tagged
		    // ADD_CONTOURS before its replacement is built.
		    eNode.setOperationKind(OperationKind.ADD_CONTOURS);
		    List diagrams = eNode.getDiagrams();
		    List newDiagrams = new Vector();
		    Equaliser eq = new EqualiserImpl(tableau.opts, tableau.log);
		    for(int i = 0; i < diagrams.size(); i++) {
			Diagram d = (Diagram) diagrams.get(i);
			Diagram newDiagram = d;
			if(d instanceof UnitaryDiagram) {
			    UnitaryDiagram ud = (UnitaryDiagram) d;
			    newDiagram = eq.addContours(ud, contours);
			}
			else if(d instanceof NotCompoundDiagram
				&& ((NotCompoundDiagram) d).getChildren().get(0) instanceof UnitaryDiagram) {
			    // Only the first child of a negated diagram is extended; any other diagram
			    // kind is kept as it is.
			    UnitaryDiagram ud =
				(UnitaryDiagram)
				((NotCompoundDiagram) d).getChildren().get(0);
			    ud = eq.addContours(ud, contours);
			    newDiagram = new NotCompoundDiagram
				(new ArrayList(), "");
			    ((NotCompoundDiagram) newDiagram).getChildren().add(ud);
			}
			// Each diagram, changed or not, keeps its position, so newDiagrams lines up index for
			// index with the old list.
			newDiagrams.add(newDiagram);
		    }
		    ENode newENode = new ENodeImpl(tableau, newDiagrams);
		    DefaultMutableTreeNode newParent =
			tableau.makeTreeNode(newENode);
		    tableau.addOrReplace(parent, newParent);
		}
	    }
	}
    }

    /**
     * Splits the dialog reply on single spaces and maps each piece through Contour.getContour. A
     * contour is skipped if the list already contains an equal one, so "a b a" yields two entries
     * when equal names give equal contours. Cancelling returns an empty list.
     */
    protected List getContours() {
	String inputString = JOptionPane.showInputDialog
	    (tableau, "Please enter contour list", "a b");
	List contours = new Vector();
	if(inputString != null) {
	    String[] names = inputString.split(" ");
	    for(int i = 0; i < names.length; i++) {
		Contour c = Contour.getContour(names[i]);
		if(!contours.contains(c)) {
		    contours.add(c);
		}
	    }
	    return contours;
	}
	else {
	    return contours;
	}
    }

}
