package rwd.rules.application;

import java.util.ArrayList;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.Spider;

/**
 * This class is required in the triggering of rules which take a spider and a
 * region as input. The spider is stored as a Spider and the region is stored as
 * an ArrayList.
 *
 */
public class RuleAppliesToSpiderAndRegion extends RuleApplicationSpec {
    /**
     * The ArrayList representing the region on which the rule acts.
     */
    public ArrayList region;

    /**
     * The Spider on which the rule acts.
     */
    public Spider s;

    /**
     * Constructor.
     * @param d - the diagram to which the rule will be applied
     * @param s - the spider to which the rule will be applied
     * @param region - the region on which the rule will be applied
     */
    public RuleAppliesToSpiderAndRegion(Diagram d, Spider s, ArrayList region) {
        super(d);
        // The region is kept as an untyped list that is not checked or copied, unlike the
        // diagram-list classes, which check their elements.
        this.region = region;
        this.s = s;
    }

    /**
     * @return this rule application specification, represented as a string.
     */
    public String toString() {
        // Either field may be null; append renders it as "null".
        return new StringBuffer("").append(s).append(" and region ").append(
                region).toString();
    }
}
