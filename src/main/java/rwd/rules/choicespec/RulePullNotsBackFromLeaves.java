/*
 * Applies the inverse of pushing nots to the leaves: given a diagram and a proposed target, it
 * accepts the target only if RulePushNotsToLeaves turns the target back into the diagram. No
 * candidates are generated, so the target has to come from a RuleAppliesToDiagramAndDiagram built
 * by the caller.
 */
package rwd.rules.choicespec;

import java.util.ArrayList;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToDiagramAndDiagram;
import rwd.rules.application.RuleAppliesToJustADiagram;
import rwd.rules.nospec.RulePushNotsToLeaves;

/*
 * Inverse of pushing nots to the leaves: the target is accepted if pushing
 * its nots to the leaves gives back the diagram.
 */
public class RulePullNotsBackFromLeaves extends RuleWithChoice {

    private RulePullNotsBackFromLeaves() {
        super("invert push nots to leaves");
    }

    private static Rule example = null;

    public static Rule getRule() {
        if (example == null) {
            example = new RulePullNotsBackFromLeaves();
        }
        return example;
    }

    @Override
    public boolean isInvertible() {
        return true;
    }

    /**
     * Throws IllegalArgumentException for any input, so this rule cannot be asked whether or where
     * it applies.
     */
    public boolean canApplyTo(Diagram d) {
        throw new java.lang.IllegalArgumentException();
    }

    public Diagram applyRule(RuleApplicationSpec r) {
        RuleAppliesToDiagramAndDiagram radd = (RuleAppliesToDiagramAndDiagram) r;
        Diagram d = radd.d;
        Diagram target = radd.other;
        // The push rule runs on the target, not on d; when the pushed target differs from d, null
        // is returned.
        if (RulePushNotsToLeaves.getRule().applyRule(new RuleAppliesToJustADiagram(target)).equals(d)) {
            return target;
        }
        return null;
    }

    public ArrayList getApplicationPossibilities(Diagram d) {
        throw new java.lang.IllegalArgumentException();
    }
}
