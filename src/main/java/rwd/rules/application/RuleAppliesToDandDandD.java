package rwd.rules.application;

import rwd.abstractsyntax.spiderdiagram.Diagram;

/**
 * This class is required in the triggering a rules which takes three diagrams
 * as input.
 *
 */
public class RuleAppliesToDandDandD extends RuleApplicationSpec {
    /**
     * the second diagram required as input to the rule application
     */
    public Diagram other1;

    /**
     * the third diagram required as input to the rule application
     */
    public Diagram other2;

    /**
     * Constructor.
     * @param d - the diagram to which the rule will be applied
     * @param other1 - the second diagram required for the rule application
     * @param other2 - the third diagram required for the rule application
     */
    public RuleAppliesToDandDandD(Diagram d, Diagram other1, Diagram other2) {
        super(d);
        this.other1 = other1;
        this.other2 = other2;

        // Only other2 is checked; a null other1 is accepted here but makes toString throw when it
        // calls getName.
        if (other2 == null) {
            System.out.println("null argument in RuleAppliesToDandDandD");
            new java.lang.IllegalArgumentException().printStackTrace();
            // Exits with status 0, so a calling script sees success even though construction
            // failed.
            System.exit(0);
        }
    }

    /**
     * @return this rule application specification, represented as a string.
     */
    public String toString() {
        // Uses getName rather than the diagrams' own toString, so both others must be non-null
        // when this is displayed.
        return new StringBuffer("diagrams ").append(other1.getName()).append(
                " and ").append(other2.getName()).toString();
    }
}
