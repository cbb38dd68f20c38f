package rwd.tableaux.semantic;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.AndCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.CompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.FalseDiagram;
import rwd.abstractsyntax.spiderdiagram.NotCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.OrCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Spider;
import rwd.abstractsyntax.spiderdiagram.TrueDiagram;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.tableaux.diagram.Checker;
import rwd.tableaux.diagram.CheckerImpl;
import rwd.tableaux.diagram.Normaliser;
import rwd.tableaux.diagram.NormaliserImpl;

/**
 * An e-node: the conjunction of a list of diagrams. A literal is a unitary
 * diagram or the negation of one; a node of literals that needs no more rules
 * is a leaf, open or closed as its diagrams contradict or not.
 */
public class ENodeImpl implements ENode {

    /**
     * Every node of one tableau shares its options and log; the checker and normaliser are built
     * from them.
     */
    protected ETableauImpl tableau;
    /**
     * Expansion copies this list into each new node, so a node's list does not change when it is
     * expanded.
     */
    protected List diagrams;
    protected OperationKind opKind = OperationKind.UNDEFINED;

    public ENodeImpl(ETableauImpl tableau, List diagrams) {
        this.tableau = tableau;
        this.diagrams = diagrams;
    }

    /**
     * Expands the first diagram that is not a literal: an "and" gives one node
     * with its children in its place, an "or" one node for each child, and a
     * "not" one node with the negation pushed inwards by the normaliser.
     * The operation kind of this node records which.
     */
    public List expand() {
        // Stays empty when every diagram is a literal, so a node of literals yields no new nodes.
        List newNodes = new Vector();
        for (int i = 0; i < diagrams.size(); i++) {
            Diagram d = (Diagram) diagrams.get(i);
            // Literals are left in place; only the first non-literal is expanded, and later ones
            // wait for the new nodes.
            if (isLiteral(d)) continue;
            if (d instanceof AndCompoundDiagram) {
                setOperationKind(OperationKind.EXPAND_AND);
                // A copy, so this node keeps its own diagrams after the rule.
                List newDiagrams = new Vector(diagrams);
                newDiagrams.remove(i);
                // The children go in at the position of the "and", keeping the order: [A, B and C,
                // D] becomes [A, B, C, D].
                newDiagrams.addAll(i, ((CompoundDiagram) d).getChildren());
                newNodes.add(new ENodeImpl(tableau, newDiagrams));
            } else if (d instanceof OrCompoundDiagram) {
                setOperationKind(OperationKind.EXPAND_OR);
                List children = ((CompoundDiagram) d).getChildren();
                for (int j = 0; j < children.size(); j++) {
                    List newDiagrams = new Vector(diagrams);
                    // Each child takes the place of the "or", so an "or" of three children gives
                    // three nodes that differ only at position i.
                    newDiagrams.set(i, children.get(j));
                    newNodes.add(new ENodeImpl(tableau, newDiagrams));
                }
            } else if (d instanceof NotCompoundDiagram) {
                setOperationKind(OperationKind.EXPAND_NOT);
                Normaliser norm = new NormaliserImpl(tableau.opts, tableau.log);
                List newDiagrams = new Vector(diagrams);
                // A double negation is removed before De Morgan's laws push the remaining negation
                // inwards.
                newDiagrams.set(i, norm.applyDeMorgan(norm.removeDoubleNegation(d)));
                newNodes.add(new ENodeImpl(tableau, newDiagrams));
            }
            // Returns after the first non-literal. A non-literal of none of the three kinds gives
            // an empty list and leaves the operation kind unset.
            return newNodes;
        }
        // No non-literal was found: the list is empty and the operation kind is unchanged.
        return newNodes;
    }

    /**
     * A node that is obvious, or of literals equalised with one-footed spiders
     * and no negation left, takes no more rules.
     */
    public boolean isLeaf() {
        if (isObviousCase()) return true;
        // The literal test comes first, because the tests below look only at the unitary parts.
        if (!allDiagramsAreLiterals()) return false;
        return allDiagramsAreEqualised() && allSpidersHaveOneFoot() && !containsNot();
    }

    public boolean allDiagramsAreLiterals() {
        for (int i = 0; i < diagrams.size(); i++) {
            if (!isLiteral((Diagram) diagrams.get(i))) return false;
        }
        return true;
    }

    public boolean containsNot() {
        for (int i = 0; i < diagrams.size(); i++) {
            if (diagrams.get(i) instanceof NotCompoundDiagram) return true;
        }
        return false;
    }

    public boolean allDiagramsAreEqualised() {
        return allContoursAreEqualised() && allZonesAreEqualised();
    }

    public boolean allContoursAreEqualised() {
        List parts = getUnitaryParts();
        // Each part is compared with the first, starting from index 1, so zero or one part always
        // counts as equalised. Containment both ways means equal as sets, whatever the order.
        for (int i = 1; i < parts.size(); i++) {
            List first = ((UnitaryDiagram) parts.get(0)).getCloneOfContourSet();
            List other = ((UnitaryDiagram) parts.get(i)).getCloneOfContourSet();
            if (!first.containsAll(other) || !other.containsAll(first)) return false;
        }
        return true;
    }

    public boolean allZonesAreEqualised() {
        List parts = getUnitaryParts();
        for (int i = 1; i < parts.size(); i++) {
            List first = ((UnitaryDiagram) parts.get(0)).getCloneOfZoneSet();
            List other = ((UnitaryDiagram) parts.get(i)).getCloneOfZoneSet();
            if (!first.containsAll(other) || !other.containsAll(first)) return false;
        }
        return true;
    }

    public boolean allSpidersHaveOneFoot() {
        List parts = getUnitaryParts();
        for (int i = 0; i < parts.size(); i++) {
            List spiders = ((UnitaryDiagram) parts.get(i)).getSpiders();
            for (int j = 0; j < spiders.size(); j++) {
                // Only a spider with more than one zone fails; a spider with an empty habitat
                // passes.
                if (((Spider) spiders.get(j)).getHabitat().size() > 1) return false;
            }
        }
        return true;
    }

    public boolean allDiagramsContainContours(List contours) {
        List parts = getUnitaryParts();
        for (int i = 0; i < parts.size(); i++) {
            UnitaryDiagram ud = (UnitaryDiagram) parts.get(i);
            // A node with no unitary parts always passes.
            if (!ud.getCloneOfContourSet().containsAll(contours)) return false;
        }
        return true;
    }

    public boolean allDiagramsContainZone(Zone zone) {
        List parts = getUnitaryParts();
        for (int i = 0; i < parts.size(); i++) {
            UnitaryDiagram ud = (UnitaryDiagram) parts.get(i);
            if (!ud.getCloneOfZoneSet().contains(zone)) return false;
        }
        return true;
    }

    public boolean isObviousCase() {
        return isObviousTrueCase() || isObviousFalseCase();
    }

    /**
     * Every diagram is "true" or "not false".
     */
    public boolean isObviousTrueCase() {
        for (int i = 0; i < diagrams.size(); i++) {
            Diagram d = (Diagram) diagrams.get(i);
            // negated gives null for any diagram that is not a negation, and null is never an
            // instance, so no null check is needed. An empty node counts as obviously true.
            if (!(d instanceof TrueDiagram) && !(negated(d) instanceof FalseDiagram)) return false;
        }
        return true;
    }

    /**
     * Some diagram is "false" or "not true".
     */
    public boolean isObviousFalseCase() {
        for (int i = 0; i < diagrams.size(); i++) {
            Diagram d = (Diagram) diagrams.get(i);
            // An empty node is never obviously false.
            if ((d instanceof FalseDiagram) || (negated(d) instanceof TrueDiagram)) return true;
        }
        return false;
    }

    /**
     * A single diagram is checked alone; otherwise every pair is checked and
     * the zones of all contradicting pairs are gathered.
     */
    public Contradiction computeContradiction() {
        Checker checker = new CheckerImpl(tableau.opts, tableau.log);
        // A single diagram is checked on its own, because the pair loop below would find no pairs.
        if (diagrams.size() == 1) {
            return checker.computeContradiction((Diagram) diagrams.get(0));
        }
        Contradiction con = new ContradictionImpl();
        for (int i = 0; i < diagrams.size(); i++) {
            for (int j = i + 1; j < diagrams.size(); j++) {
                Contradiction temp = checker.computeContradiction(
                        (Diagram) diagrams.get(i), (Diagram) diagrams.get(j));
                if (temp.isContradiction()) {
                    con.setContradiction(true);
                    // The zones of every contradicting pair are added, not only the first pair's.
                    con.getZones().addAll(temp.getZones());
                }
            }
        }
        return con;
    }

    public OperationKind getOperationKind() {
        return opKind;
    }

    public void setOperationKind(OperationKind opKind) {
        this.opKind = opKind;
    }

    public List getDiagrams() {
        return diagrams;
    }

    public void setDiagrams(List diagrams) {
        this.diagrams = diagrams;
    }

    public void addDiagram(Diagram diagram) {
        // Only this node's list changes; nodes already expanded from it hold their own copies.
        diagrams.add(diagram);
    }

    public String toString() {
        return diagrams.toString();
    }

    /**
     * Whether the diagram is a unitary diagram or the negation of one.
     */
    protected boolean isLiteral(Diagram d) {
        // A negated unitary diagram is a literal; a negated negation is not.
        return (d instanceof UnitaryDiagram) || (negated(d) instanceof UnitaryDiagram);
    }

    /**
     * The child of a negation, or null for any other diagram.
     */
    protected Diagram negated(Diagram d) {
        if (d instanceof NotCompoundDiagram) {
            // Only the first child of a negation is read; the negation must have at least one
            // child.
            return (Diagram) ((NotCompoundDiagram) d).getChildren().get(0);
        }
        return null;
    }

    /**
     * The unitary diagrams within the diagrams of this node, other than "true"
     * and "false", which have no contours, zones or spiders.
     */
    protected List getUnitaryParts() {
        List parts = new ArrayList();
        for (int i = 0; i < diagrams.size(); i++) {
            List udParts = ((Diagram) diagrams.get(i)).getUnitaryParts();
            for (int j = 0; j < udParts.size(); j++) {
                Object ud = udParts.get(j);
                // Without this filter, a "true" or "false" would take part in the contour and zone
                // comparisons.
                if (!(ud instanceof TrueDiagram) && !(ud instanceof FalseDiagram)) {
                    parts.add(ud);
                }
            }
        }
        return parts;
    }
}
