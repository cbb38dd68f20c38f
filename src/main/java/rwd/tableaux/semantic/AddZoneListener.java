/*
 * Responds to an action event by reading a zone from the user and adding it to every diagram of
 * the e-node in the tableau's selected tree node. getZone parses the typed text into the contours
 * inside and outside the zone. actionPerformed then uses an EqualiserImpl to extend each unitary
 * diagram, or the first child of a negated one. It passes a tree node for the resulting e-node to
 * the tableau's addOrReplace.
 */
package rwd.tableaux.semantic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.NotCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.tableaux.diagram.Equaliser;
import rwd.tableaux.diagram.EqualiserImpl;

/**
 * This is the listener that adds a zone to the diagrams
 * of the selected e-node.
 */
class AddZoneListener implements ActionListener {

    /** The tableau this class listens to */
    protected ETableauImpl tableau;

    public AddZoneListener(ETableauImpl tableau) {
	this.tableau = tableau;
    }

    public void actionPerformed(ActionEvent e) {
	Object selectedNode = tableau.selectedNode;
	if(selectedNode instanceof DefaultMutableTreeNode && selectedNode != null) {
	    DefaultMutableTreeNode parent = (DefaultMutableTreeNode) selectedNode;
	    Object userObject = parent.getUserObject();
	    if(userObject instanceof ENode && userObject != null) {
		ENode eNode = (ENode) userObject;
		Zone z = getZone();
		if(z == null) {
		    // Dialog was cancelled
		}
		else if(!eNode.allDiagramsContainZone(z)) {
		    // Only when some diagram lacks the zone is the selected e-node tagged ADD_ZONE and
		    // replaced.
		    eNode.setOperationKind(OperationKind.ADD_ZONE);
		    List diagrams = eNode.getDiagrams();
		    List newDiagrams = new Vector();
		    Equaliser eq = new EqualiserImpl(tableau.opts, tableau.log);
		    for(int i = 0; i < diagrams.size(); i++) {
			Diagram d = (Diagram) diagrams.get(i);
			Diagram newDiagram = d;
			if(d instanceof UnitaryDiagram) {
			    UnitaryDiagram ud = (UnitaryDiagram) d;
			    newDiagram = eq.addZone(ud, z);
			}
			else if(d instanceof NotCompoundDiagram
				&& ((NotCompoundDiagram) d).getChildren().get(0) instanceof UnitaryDiagram) {
			    // A negated diagram is rebuilt around its first child alone; any other
			    // diagram kind is kept as it is.
			    UnitaryDiagram ud =
				(UnitaryDiagram)
				((NotCompoundDiagram) d).getChildren().get(0);
			    ud = eq.addZone(ud, z);
			    newDiagram = new NotCompoundDiagram
				(new ArrayList(), "");
			    ((NotCompoundDiagram) newDiagram).getChildren().add(ud);
			}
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
     * Parses text shaped like "inside names | outside names", where names before the first bar go
     * inside and all later ones go outside. For "a b | c", a and b are added at the spaces, the
     * bar switches to outside, and c is added after the loop, giving Zone.getZone([a, b], [c]).
     * Returns null when the dialog is cancelled.
     */
    protected Zone getZone() {
	String input = JOptionPane.showInputDialog
	    (tableau, "Please enter contour list", "a | b");
	Zone z = null;
	if(input != null) {
	    input = input.trim();
	    // TreeSets drop repeated contours and hand them to Zone.getZone in sorted order, which
	    // requires the contours to be comparable.
	    Set inside = new TreeSet();
	    Set outside = new TreeSet();
	    String name = "";
	    boolean isInside = true;
	    for(int i = 0; i < input.length(); i++) {
		char ch = input.charAt(i);
		// A space ends the current name, and empty names from repeated spaces are skipped.
		if(ch == ' ') {
		    if(isInside) {
			if(name.length() != 0) {
			    inside.add(Contour.getContour(name));
			}
		    }
		    else {
			if(name.length() != 0) {
			    outside.add(Contour.getContour(name));
			}
		    }
		    name = "";
		}
		else if(ch == '|') {
		    if(isInside) {
			if(name.length() != 0) {
			    inside.add(Contour.getContour(name));
			}
		    }
		    else {
			if(name.length() != 0) {
			    outside.add(Contour.getContour(name));
			}
		    }
		    // This is never reset, so names after a second bar also count as outside.
		    isInside = false;
		    name = "";
		}
		else {
		    name = name + ch;
		}
	    }
	    // The last name has no space or bar after it, so it is flushed here.
	    if(isInside) {
		if(name.length() != 0) {
		    inside.add(Contour.getContour(name));
		}
	    }
	    else {
		if(name.length() != 0) {
		    outside.add(Contour.getContour(name));
		}
	    }
	    z = Zone.getZone
		(new ArrayList(inside), new ArrayList(outside));
	}
	return z;
    }

}
