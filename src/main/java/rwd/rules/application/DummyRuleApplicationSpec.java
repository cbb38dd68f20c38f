package rwd.rules.application;

import rwd.abstractsyntax.spiderdiagram.Diagram;

/**
 * For rules which require no input to apply, a place-holder class.
 *
 */
public class DummyRuleApplicationSpec extends RuleApplicationSpec {
    /**
     * Constructor
     * @param d the diagram to which the rule will be applied
     */
    public DummyRuleApplicationSpec(Diagram d) {
        super(d);
    }

    /**
     * The string representation of a place holder specification.
     * @return "go!"
     */
    public String toString() {
        // Matches RuleAppliesToJustADiagram, so both single-diagram specifications display the
        // same way to the user.
        return "go!";
    }
}
