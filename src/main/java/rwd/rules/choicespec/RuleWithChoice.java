/*
 * Base for rules that may apply in several ways; each way is described by a RuleApplicationSpec
 * from getApplicationPossibilities.
 */
package rwd.rules.choicespec;

import java.util.ArrayList;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;

public abstract class RuleWithChoice extends Rule {
    public RuleWithChoice(String name) {
	super(name);
    }
    public abstract ArrayList getApplicationPossibilities(Diagram d);
    /**
     * Picks the first listed possibility, or returns null when there are none, so the subclass's
     * order decides which one is used.
     */
    public RuleApplicationSpec findApplicableSpec(Diagram part) {
    ArrayList specs = getApplicationPossibilities(part);
        if (specs.size() == 0) {
            return null;
        }
        return (RuleApplicationSpec)specs.get(0);
    }
}
