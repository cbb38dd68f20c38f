/*
 * Turns any diagram d into the conjunction d AND d, an idempotency step, through one lazily
 * created instance from getRule. canApplyTo accepts every diagram, and applyRule reads d from a
 * RuleAppliesToJustADiagram spec and builds the AND compound from it.
 */
package rwd.rules.nospec;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToJustADiagram;

/**
 * idempotency of the AND operator
 * goal => d AND d
 * with uniqueifier name
 *
 */

public class AndIdempotentRule extends RuleNoSpec{

	private AndIdempotentRule() {
		super("idempotency of AND");
	}
	
    private static Rule example = null;
    
    public static Rule getRule() {
        if (example == null) {
            example = new AndIdempotentRule();
        }
        return example;
    }
	
	public boolean isInvertible() {
		return true;
	}

    public boolean canApplyTo(Diagram d) {
    	return true;
    }
    	
	public Diagram applyRule(RuleApplicationSpec r) {		
		RuleAppliesToJustADiagram rajd = (RuleAppliesToJustADiagram)r;
		Diagram d = rajd.d;
		java.util.ArrayList<Diagram> diagrams = new java.util.ArrayList<Diagram>();
		// The same reference goes in twice, so both operands of the result are one object.
		diagrams.add(d);
		diagrams.add(d);
		Diagram dnew = new rwd.abstractsyntax.spiderdiagram.AndCompoundDiagram(diagrams, "outcome");
		return dnew;
	}

}
