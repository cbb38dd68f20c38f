package rwd.rules.application;

import rwd.abstractsyntax.spiderdiagram.Diagram;

/**
 * This class is required in the triggering of rules which take two Diagrams as
 * input. It records the other diagram required for the rule application.
 */
public class RuleAppliesToDiagramAndDiagram extends RuleApplicationSpec {
    /**
     * The second Diagram required as input for the rule application.
     */
    public Diagram other;

    /**
     * Constructor.
     * @param d - the diagram to which the rule will be applied.
     * @param other - the second diagram acted on by the rule
     */
    public RuleAppliesToDiagramAndDiagram(Diagram d, Diagram other) {
        super(d);
        // No null check; a null other makes toString throw on getName.
        this.other = other;
    }

    /**
     * @return this rule application specification, represented as a string.
     */
    public String toString() {
        // Only the second diagram is named, because the first is the diagram the rule is applied
        // to.
        return new StringBuffer("diagram ").append(other.getName()).toString();
    }
}
