package rwd.rules.application;

import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.Diagram;

/**
 * This class is required in the triggering of rules which act on a single Zone.
 * It records the Zone to which the rule applies.
 *
 */
public class RuleAppliesToZone extends RuleApplicationSpec {
    /**
     * The Zone on which the rule will act.
     */
    public Zone z;

    /**
     * Constructor.
     * @param d - the diagram to which the rule will be applied
     * @param z - the zone to which the rule will be applied
     */
    public RuleAppliesToZone(Diagram d, Zone z) {
        super(d);
        // The zone is stored without checks; a null zone shows as "zone null".
        this.z = z;
    }

    /**
     * @return this rule application specification, represented as a string.
     */
    public String toString() {
        return new StringBuffer("zone ").append(z).toString();
    }
}
