/*
 * Implements P and P ... -> P ... on an and-compound diagram by merging equal children. canApplyTo
 * reports whether any two children are equal, getApplicationPossibilities builds one spec per
 * child paired with its nearest later copy, and applyRule removes those copies from a copy of the
 * child list and keeps one.
 */
package rwd.rules.choicespec;

import java.util.ArrayList;

import rwd.abstractsyntax.spiderdiagram.AndCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToDiagramAndDiagrams;

/*
 * P and P... -> P...
 */
public class RuleReverseAndIdempotent extends RuleWithChoice {

    private RuleReverseAndIdempotent() {
        super("PandP... -> P...");
    }

    private static Rule example = null;

    public static Rule getRule() {
        if (example == null) {
            example = new RuleReverseAndIdempotent();
        }
        return example;
    }

    @Override
    public boolean isInvertible() {
        return true;
    }

    public boolean canApplyTo(Diagram d) {
        if (d instanceof AndCompoundDiagram) {
            AndCompoundDiagram acd = (AndCompoundDiagram) d;
            ArrayList children = acd.getChildren();
            // hasMatch marks children already found as a later copy, so they are not used again as
            // the left side of a match.
            boolean[] hasMatch = new boolean[children.size()];
            for (int i = 0; i < hasMatch.length; i++) {
                hasMatch[i] = false;
            }
            for (int i = 0; i < children.size(); i++) {
                if (!hasMatch[i]) {
                    Diagram di = (Diagram) children.get(i);
                    ArrayList similarDiags = new ArrayList();
                    for (int j = i + 1; j < children.size(); j++) {
                        Diagram dj = (Diagram) children.get(j);
                        if (di.equals(dj)) {
                            hasMatch[j] = true;
                            similarDiags.add(dj);
                        }
                    }
                    // Returns as soon as child i has any later copy, so the result is true exactly
                    // when two children are equal.
                    if (similarDiags.size() > 0) {
                        similarDiags.add(di);
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    public ArrayList getApplicationPossibilities(Diagram d) {
        ArrayList result = new ArrayList();
        if (d instanceof AndCompoundDiagram) {
            // cycles through children picking first child with match on the right
            // assumes at most 2 repeated  
            AndCompoundDiagram acd = (AndCompoundDiagram) d;
            ArrayList children = acd.getChildren();
            boolean[] hasMatch = new boolean[children.size()];
            for (int i = 0; i < hasMatch.length; i++) {
                hasMatch[i] = false;
            }
            // Each scan stops at the nearest later copy: [P, P, P] marks only index 1, index 2
            // finds no later copy, and a single spec [P, P] results, while [P, Q, P, Q] gives two
            // specs.
            for (int i = 0; i < children.size(); i++) {
                if (!hasMatch[i]) {
                    Diagram di = (Diagram) children.get(i);
                    ArrayList similarDiags = new ArrayList();
                    for (int j = i + 1; j < children.size(); j++) {
                        Diagram dj = (Diagram) children.get(j);
                        if (di.equals(dj)) {
                            hasMatch[j] = true;
                            similarDiags.add(dj);
                            break; // only two things to combine :-(
                        }
                    }
                    if (similarDiags.size() > 0) {
                        similarDiags.add(di);
                        // The spec lists the later copy first and child i last.
                        result.add(new RuleAppliesToDiagramAndDiagrams(acd, similarDiags));
                    }
                }
            }
            return result;
        }
        return result;
    }

    public Diagram applyRule(RuleApplicationSpec r) {
        RuleAppliesToDiagramAndDiagrams radd = (RuleAppliesToDiagramAndDiagrams) r;
        Diagram d = radd.d;
        AndCompoundDiagram acd = (AndCompoundDiagram) d;
        // A shallow clone of the child list, so removing from it leaves the input's own list as it
        // is.
        ArrayList children = (ArrayList)acd.getChildren().clone();
        ArrayList equivalents = radd.others;
        // When every child is in the spec, as for [P, P], a clone of one copy is returned
        // directly.
        if (equivalents.size() == children.size()) {
            return ((Diagram) equivalents.get(0)).getClone();
        }
        // removeAll drops every child equal to the merged diagram, not only the listed copies: [P,
        // P, P] with spec [P, P] becomes [] and then [P], and [P, P, Q] becomes [Q, P] with the
        // kept copy last.
        children.removeAll(equivalents);
        children.add(equivalents.get(0));

        // More than one remaining child gives a new and-compound; a single child is returned as
        // is, without cloning.
        if (children.size() > 1) {
            return new AndCompoundDiagram(children, "outcome");
        } else {
            return (Diagram) children.get(0);
        }

    }
}
