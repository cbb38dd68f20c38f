package rwd.rules.application;

import rwd.abstractsyntax.spiderdiagram.Diagram;

/**
 * This class is required in the triggering of rules which take a String as
 * input. It records the given String.
 *
 */
public class RuleAppliesWithString extends RuleApplicationSpec {
    /**
     * The String to be acted upon.
     */
    public String s;

    /**
     * Constructor.
     * @param d - the diagram to which the rule will be applied
     * @param s - the string to be applied
     */
    public RuleAppliesWithString(Diagram d, String s) {
        super(d);
        // The string is kept as given; a null label shows as "label null".
        this.s = s;
    }

    /**
     * @return this rule application specification, represented as a string.
     */
    public String toString() {
        return new StringBuffer("label ").append(s).toString();
    }
}
