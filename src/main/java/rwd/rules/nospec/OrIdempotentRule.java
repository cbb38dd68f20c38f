/*
 * Turns any diagram d into the disjunction d OR d, an idempotency step, through one lazily created
 * instance from getRule. canApplyTo accepts every diagram, and applyRule reads d from a
 * RuleAppliesToJustADiagram spec and builds the OR compound from it.
 */
package rwd.rules.nospec;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToJustADiagram;

/**
 * idempotency of the OR operator
 * goal => d OR d
 * with uniqueifier name
 *
 */

public class OrIdempotentRule extends RuleNoSpec{

	private OrIdempotentRule() {
		super("idempotency of OR");
	}
	
    private static Rule example = null;
    
    public static Rule getRule() {
        if (example == null) {
            example = new OrIdempotentRule();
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
		Diagram dnew = new rwd.abstractsyntax.spiderdiagram.OrCompoundDiagram(diagrams, "outcome");
		return dnew;
	}

}
