package rwd.rules.application;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.abstractsyntax.spiderdiagram.Diagram;

/**
 * This class is required in the triggering of a rule application. It specifies
 * that the rule applies to the specified Contour. It records the Contour that
 * the user has selected for the rule application.
 *
 */
public class RuleAppliesToContour extends RuleApplicationSpec {
    /**
     * The Contour to which the rule applies.
     */
    public Contour c;

    /**
     * Constructor.
     * @param d - the diagram to which the rule will be applied
     * @param c - the Contour to which the rule will be applied
     */
    public RuleAppliesToContour(Diagram d, Contour c) {
        super(d);
        this.c = c;
    }

    /**
     * @return this rule application specification, represented as a string.
     */
    public String toString() {
        // StringBuffer.append(Object) writes "null" for a null Contour, so toString never throws
        // here, unlike the name-based subclasses.
        return new StringBuffer("").append(c).toString();
    }
}
