/*
 * Implements the absorption P or (P and Q) -> P on an or-compound diagram: a conjunction child is
 * redundant when one of its conjuncts equals some child of the or. canApplyTo and
 * getApplicationPossibilities share one scan that first collects the and-children and then tests
 * each child of the or against every conjunct of each of them. applyRule removes the recorded
 * conjunction from a clone of the or.
 */
package rwd.rules.choicespec;

import java.util.ArrayList;

import rwd.abstractsyntax.spiderdiagram.AndCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.CompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.OrCompoundDiagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToDiagramAndDiagram;

/*
 * P or (P and Q) -> P
 */
public class RuleOrAbsorbtion extends RuleWithChoice {

    private RuleOrAbsorbtion() {
        super("Por(PandQ)->P");
    }

    private static Rule example = null;

    /**
     * Lazily creates the single shared instance on first call; the private constructor leaves this
     * as the way to obtain the rule.
     */
    public static Rule getRule() {
        if (example == null) {
            example = new RuleOrAbsorbtion();
        }
        return example;
    }

    @Override
    public boolean isInvertible() {
        return false;
    }

    /**
     * Returns true at the first child of the or that equals a conjunct of any and-child; anything
     * other than an or-compound is rejected.
     */
    public boolean canApplyTo(Diagram d) {
        ArrayList andChildren = new ArrayList();
        if (d instanceof OrCompoundDiagram) {
            OrCompoundDiagram ocd = (OrCompoundDiagram) d;
            ArrayList children = ocd.getChildren();
            // collect the and children
            for (int i = 0; i < children.size(); i++) {
                Diagram child = (Diagram) children.get(i);
                if (child instanceof AndCompoundDiagram) {
                    andChildren.add(child);
                }
            }
            // Every child is tested, and-children included, so a conjunction can also absorb
            // another conjunction that lists it among its conjuncts.
            for (int i = 0; i < children.size(); i++) {
                Diagram child = (Diagram) children.get(i);
                for (int j = 0; j < andChildren.size(); j++) {
                    AndCompoundDiagram andChild = (AndCompoundDiagram) andChildren.get(j);
                    ArrayList andCChildren = andChild.getChildren();
                    for (int k = 0; k < andCChildren.size(); k++) {
                        Diagram andCChild = (Diagram) andCChildren.get(k);
                        if (child.equals(andCChild)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        return false;
    }

    /**
     * For children [P, (P and Q)] the scan finds P inside (P and Q) and lists one spec naming (P
     * and Q); an and-child matched by several children or conjuncts is listed once per match.
     */
    public ArrayList getApplicationPossibilities(Diagram d) {
        ArrayList result = new ArrayList();
        ArrayList andChildren = new ArrayList();
        if (d instanceof OrCompoundDiagram) {
            OrCompoundDiagram ocd = (OrCompoundDiagram) d;
            ArrayList children = ocd.getChildren();
            // collect the and children
            for (int i = 0; i < children.size(); i++) {
                Diagram child = (Diagram) children.get(i);
                if (child instanceof AndCompoundDiagram) {
                    andChildren.add(child);
                }
            }
            for (int i = 0; i < children.size(); i++) {
                Diagram child = (Diagram) children.get(i);
                for (int j = 0; j < andChildren.size(); j++) {
                    AndCompoundDiagram andChild = (AndCompoundDiagram) andChildren.get(j);
                    ArrayList andCChildren = andChild.getChildren();
                    for (int k = 0; k < andCChildren.size(); k++) {
                        Diagram andCChild = (Diagram) andCChildren.get(k);
                        if (child.equals(andCChild)) {
                            result.add(new RuleAppliesToDiagramAndDiagram(d, andChild));
                        }
                    }
                }
            }
            return result;
        }
        return result;
    }

    public Diagram applyRule(RuleApplicationSpec r) {
        Diagram d = null;
        RuleAppliesToDiagramAndDiagram radd = (RuleAppliesToDiagramAndDiagram) r;
        Diagram toRemove = radd.other;
        // The conjunction's position is read from the original diagram and then used to find the
        // matching part inside the clone, since the clone holds its own objects.
        int[] coords = radd.d.getCoords(toRemove);
        Diagram outcome = radd.d.getClone();
        ArrayList children = ((CompoundDiagram) outcome).getChildren();
        Diagram part = outcome.getPartAt(coords);
        children.remove(part);
        // With one child left, as in the [P, (P and Q)] case, that child is returned instead of an
        // or of one.
        if (children.size() == 1) {
            return (Diagram) children.get(0);
        }
        return outcome;
    }
}
