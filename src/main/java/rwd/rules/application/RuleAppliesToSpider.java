package rwd.rules.application;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.Spider;

/**
 * This class is required in the triggering of rules which take a single Spider
 * as input. This class is constructed with this Spider.
 *
 */
public class RuleAppliesToSpider extends RuleApplicationSpec {
    /**
     * The Spider which the rule acts upon.
     */
    public Spider s;

    /**
     * Constructor.
     * @param d - the diagram to which the rule will be applied
     * @param s - the spider to which the rule will be applied
     */
    public RuleAppliesToSpider(Diagram d, Spider s) {
        super(d);
        this.s = s;
    }

    /**
     * @return this rule application specification, represented as a string.
     */
    public String toString() {
        // A null Spider is rendered as "null" by StringBuffer.append rather than throwing.
        return new StringBuffer("").append(s).toString();
    }
}
