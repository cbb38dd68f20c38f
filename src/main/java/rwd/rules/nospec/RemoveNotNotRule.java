/*
 * Removes a double negation. canApplyTo accepts a NotCompoundDiagram whose first child is itself a
 * NotCompoundDiagram, and applyRule returns a clone of that inner negation's first child. getRule
 * hands out one lazily created instance.
 */
package rwd.rules.nospec;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.NotCompoundDiagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToJustADiagram;

/**
 * Not(Not(p)) is p
 * goal => p
 * with uniqueifier name
 *
 */

public class RemoveNotNotRule extends RuleNoSpec{

	private RemoveNotNotRule() {
		super("Not(Not(P)) is P");
	}
	
    private static Rule example = null;
    
    public static Rule getRule() {
        if (example == null) {
            example = new RemoveNotNotRule();
        }
        return example;
    }
	
	public boolean isInvertible() {
		return true;
	}

    public boolean canApplyTo(Diagram d) {
    	if (!(d instanceof NotCompoundDiagram)) {return false;}
    	Diagram child = (Diagram)((NotCompoundDiagram)d).getChildren().get(0);
    	if (!(child instanceof NotCompoundDiagram)) {return false;}
    	
		return true;
    }
    	
	public Diagram applyRule(RuleApplicationSpec r) {		
		RuleAppliesToJustADiagram rajd = (RuleAppliesToJustADiagram)r;
		// The casts rely on canApplyTo having accepted this diagram; any other shape fails with a
		// ClassCastException.
		Diagram d = rajd.d;
		Diagram child = (Diagram)((NotCompoundDiagram)d).getChildren().get(0);
		Diagram grandchild = (Diagram)((NotCompoundDiagram)child).getChildren().get(0);
		// Returning a clone keeps the result a separate object from the node inside the input.
		return grandchild.getClone();
	}

}
