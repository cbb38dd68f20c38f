/*
 * Implements the join-spiders step on an or-compound diagram: two unitary children that become
 * equal once one spider is taken from each, where those two spiders share no zone, are replaced by
 * one copy of the first child whose spider gains the other spider's zones. canApplyTo and
 * getApplicationPossibilities run the same search over child pairs i < j and over every spider
 * pair, on clones of the children because spiders are removed and re-inserted while comparing. A
 * spec records only the or-diagram and the two children, so applyRule repeats the search and joins
 * the first spider pair that qualifies.
 */
package rwd.rules.choicespec;

import java.util.ArrayList;

import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.OrCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Spider;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToDandDandD;

/**
 * Joins two spiders with disjoint habitats from two or-ed unitary diagrams
 * that are otherwise equal.
 */
public class RuleJoinSpiders extends RuleWithChoice {

    private RuleJoinSpiders() {
        super("join spiders");
    }

    private static Rule example = null;

    /**
     * Lazily creates the single shared instance on first call; with the constructor private, this
     * is the way to obtain the rule.
     */
    public static Rule getRule() {
        if (example == null) {
            example = new RuleJoinSpiders();
        }
        return example;
    }

    @Override
    public boolean isInvertible() {
        return true;
    }

    /**
     * Returns true at the first pair of unitary children, taken in list order with i < j, that
     * holds a joinable spider pair; children that are not unitary are skipped by catching the
     * failed cast.
     */
    public boolean canApplyTo(Diagram d) {
        if (!(d instanceof OrCompoundDiagram)) {
            return false;
        }
        OrCompoundDiagram ocd = (OrCompoundDiagram) d;
        ArrayList children = ocd.getChildren();
        for (int i = 0; i < children.size(); i++) {
            Diagram d1 = (Diagram) children.get(i);
            UnitaryDiagram ud1;
            try {
                ud1 = (UnitaryDiagram) d1;
            } catch (ClassCastException e) {
                continue;
            }
            for (int j = i + 1; j < children.size(); j++) {
                Diagram d2 = (Diagram) children.get(j);
                UnitaryDiagram ud2;
                try {
                    ud2 = (UnitaryDiagram) d2;
                } catch (ClassCastException e) {
                    continue;
                }
                // Clones are taken because spiders are removed from and put back into these
                // diagrams during the comparison below.
                UnitaryDiagram ud1Copy = (UnitaryDiagram) ud1.getClone();
                UnitaryDiagram ud2Copy = (UnitaryDiagram) ud2.getClone();
                for (int n1 = 0; n1 < ud1Copy.getSpiders().size(); n1++) {
                    Spider s1 = (Spider) ud1Copy.getSpiders().get(n1);
                    for (int n2 = 0; n2 < ud2Copy.getSpiders().size(); n2++) {
                        Spider s2 = (Spider) ud2Copy.getSpiders().get(n2);
                        ArrayList temp = (ArrayList) s1.getHabitat().clone(); // clone habitat as reevaluating diagrams
                        temp.removeAll(s2.getHabitat());
                        // Habitats are disjoint exactly when removeAll took nothing out: with s1
                        // in {z1, z2} and s2 in {z3}, temp stays at size 2 and the pair is tried;
                        // with s2 in {z2, z3}, temp drops to size 1 and the pair is skipped.
                        if (temp.size() == s1.getHabitat().size()) {
                            // there were no common zones
                            ud1Copy.getSpiders().remove(s1);
                            ud2Copy.getSpiders().remove(s2);
                            // With both spiders gone, equal remainders mean the two children
                            // differ only in those spiders, which is the condition for joining
                            // them.
                            if (ud1Copy.equals(ud2Copy)) {
                                return true;
                            }
                            // put the spiders back at the list positions they were removed from
                            // so the clone is restored for the next pair.
                            ud1Copy.getSpiders().add(n1, s1);
                            ud2Copy.getSpiders().add(n2, s2);
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public ArrayList getApplicationPossibilities(Diagram d) {
        ArrayList result = new ArrayList();
        if (!(d instanceof OrCompoundDiagram)) {
            return result;
        }
        OrCompoundDiagram ocd = (OrCompoundDiagram) d;
        ArrayList children = ocd.getChildren();
        for (int i = 0; i < children.size(); i++) {
            Diagram d1 = (Diagram) children.get(i);
            UnitaryDiagram ud1;
            try {
                ud1 = (UnitaryDiagram) d1;
            } catch (ClassCastException e) {
                continue;
            }
            for (int j = i + 1; j < children.size(); j++) {
                Diagram d2 = (Diagram) children.get(j);
                UnitaryDiagram ud2;
                try {
                    ud2 = (UnitaryDiagram) d2;
                } catch (ClassCastException e) {
                    continue;
                }
                UnitaryDiagram ud1Copy = (UnitaryDiagram) ud1.getClone();
                UnitaryDiagram ud2Copy = (UnitaryDiagram) ud2.getClone();
                for (int n1 = 0; n1 < ud1Copy.getSpiders().size(); n1++) {
                    Spider s1 = (Spider) ud1Copy.getSpiders().get(n1);
                    for (int n2 = 0; n2 < ud2Copy.getSpiders().size(); n2++) {
                        Spider s2 = (Spider) ud2Copy.getSpiders().get(n2);
                        ArrayList temp = (ArrayList) s1.getHabitat().clone();
                        temp.removeAll(s2.getHabitat());
                        if (temp.size() == s1.getHabitat().size()) {
                            // there were no common zones
                            ud1Copy.getSpiders().remove(s1);
                            ud2Copy.getSpiders().remove(s2);
                            if (ud1Copy.equals(ud2Copy)) {
                                // s1 ok to combine. Not yet sure if s2 the right other spider
                                result.add(new RuleAppliesToDandDandD(d, ud1, ud2));
                            }
                            // Without this restore, later comparisons would run on clones still
                            // missing a spider and the n1, n2 indexes would step past an entry.
                            ud1Copy.getSpiders().add(n1, s1);
                            ud2Copy.getSpiders().add(n2, s2);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Repeats the spider search on clones of the two recorded children and joins the first
     * qualifying pair; returns null when either recorded child is not unitary or no pair
     * qualifies.
     */
    @Override
    public Diagram applyRule(RuleApplicationSpec r) {
        RuleAppliesToDandDandD raddd = (RuleAppliesToDandDandD) r;
        Diagram d = raddd.d;
        Diagram d1 = raddd.other1;
        Diagram d2 = raddd.other2;

        // if everything is as expected then can do cast 
        OrCompoundDiagram ocd = (OrCompoundDiagram) d;
        // if everything is as expected then can do cast
        UnitaryDiagram ud1, ud2;
        try {
            ud1 = (UnitaryDiagram) d1;
            ud2 = (UnitaryDiagram) d2;
        } catch (ClassCastException e) {
            return null;
        }
        UnitaryDiagram ud1Copy = (UnitaryDiagram) ud1.getClone();
        UnitaryDiagram ud2Copy = (UnitaryDiagram) ud2.getClone();

        ArrayList spiders1 = ud1Copy.getSpiders();
        ArrayList spiders2 = ud2Copy.getSpiders();

        for (int n1 = 0; n1 < spiders1.size(); n1++) {
            Spider s1 = (Spider) spiders1.get(n1);
            for (int n2 = 0; n2 < spiders2.size(); n2++) {
                Spider s2 = (Spider) spiders2.get(n2);
                ArrayList temp = (ArrayList) s1.getHabitat().clone(); // clone habitat as reevaluating diagrams
                temp.removeAll(s2.getHabitat());
                if (temp.size() == s1.getHabitat().size()) {
                    // there were no common zones
                    spiders1.remove(s1);
                    spiders2.remove(s2);
                    // From here s1, a spider of the clone ud1Copy, goes back at the end of its
                    // list and takes every zone of s2 through addFoot, so the joined spider exists
                    // only in the copy.
                    if (ud1Copy.equals(ud2Copy)) {
                        // we're off!
                        spiders1.add(s1);

                        // join the habitats
                        ArrayList hab = s2.getHabitat();
                        for (int i = 0; i < hab.size(); i++) {
                            Zone z = (Zone) hab.get(i);
                            s1.addFoot(z);
                        }

                        // add ud1 to the remaining ocd and return 
                        ArrayList newChildren = (ArrayList) ocd.getChildren().clone();
                        // The flags claim one child equal to d1 and one equal to d2, so two equal
                        // children are each taken once; removeAll then drops every child equal to
                        // either claimed entry.
                        boolean removedd1 = false;
                        boolean removedd2 = false;
                        ArrayList toRemove = new ArrayList();
                        for (int i = 0; i < newChildren.size(); i++) {
                            Diagram newChild = (Diagram) newChildren.get(i);
                            if (newChild.equals(d1) && !removedd1) {
                                toRemove.add(newChild);
                                removedd1 = true;
                            } else if (newChild.equals(d2) && !removedd2) {
                                toRemove.add(newChild);
                                removedd2 = true;
                            }
                        }
                        newChildren.removeAll(toRemove);
                        // The joined copy is placed after the remaining children.
                        newChildren.add(ud1Copy);
                        // When the joined pair were the only children, the joined diagram itself
                        // is returned rather than an or of one.
                        if (newChildren.size() == 1) {
                            return ud1Copy;
                        }
                        Diagram result = new OrCompoundDiagram(newChildren, "outcome");
                        return result;
                    }
                    // no match: put the spiders back where they were
                    spiders1.add(n1, s1);
                    spiders2.add(n2, s2);
                }
            }
        }
        // Reached when no disjoint spider pair leaves equal remainders.
        return null;
    }

}
