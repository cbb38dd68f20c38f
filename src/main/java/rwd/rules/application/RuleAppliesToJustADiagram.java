package rwd.rules.application;

import rwd.abstractsyntax.spiderdiagram.Diagram;

/**
 * This class is required in the triggering of rules which act upon precisely a
 * single diagram. This class is constructed with this diagram.
 *
 */
public class RuleAppliesToJustADiagram extends RuleApplicationSpec {
    /**
     * Constructor.
     * @param d - the diagram acted on by the rule
     */
    public RuleAppliesToJustADiagram(Diagram d) {
        super(d);
    }

    /**
     * @return this rule application specification, represented as a string.
     */
    public String toString() {
        // No extra input beyond the diagram itself, so there is nothing more to show.
        return "go!";
    }
}
