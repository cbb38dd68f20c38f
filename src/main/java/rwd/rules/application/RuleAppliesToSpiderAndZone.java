package rwd.rules.application;

import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.Spider;

/**
 * This class is required in the triggering of rules which take a Spider and a
 * zone as input. The Spider is stored as a Spider and the zone is stored as a
 * Zone.
 *
 */
public class RuleAppliesToSpiderAndZone extends RuleApplicationSpec {
    /**
     * The Zone acted on by the rule.
     */
    public Zone z;

    /**
     * The Spider acted on by the rule.
     */
    public Spider s;

    /**
     * Constructor.
     * @param d - the diagram to which the rule will be applied
     * @param s - the Spider to which the rule will be applied
     * @param z - the Zone on which the rule will be applied
     */
    public RuleAppliesToSpiderAndZone(Diagram d, Spider s, Zone z) {
        super(d);
        // Neither argument is checked for null; both appear in toString as "null" if missing.
        this.z = z;
        this.s = s;
    }

    /**
     * @return this rule application specification, represented as a string.
     */
    public String toString() {
        return new StringBuffer("zone ").append(z).append(" and ")
                  .append(s).toString();
    }
}
