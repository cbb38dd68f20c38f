/*
 * Rewrites the negation of a false diagram into a true one. canApplyTo accepts only a
 * NotCompoundDiagram whose first child is a FalseDiagram, and applyRule then builds a unitary
 * diagram named "t" from scratch. getRule hands out one lazily created instance.
 */
package rwd.rules.nospec;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.FalseDiagram;
import rwd.abstractsyntax.spiderdiagram.NotCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;

/**
 * Not(F) is T
 * goal => Not(F)
 * with uniqueifier name
 *
 */

public class NotFalseIsTrueRule extends RuleNoSpec{

	private NotFalseIsTrueRule() {
		super("Not(F) is True");
	}
	
    private static Rule example = null;
    
    public static Rule getRule() {
        if (example == null) {
            example = new NotFalseIsTrueRule();
        }
        return example;
    }
	
	public boolean isInvertible() {
		return true;
	}

    public boolean canApplyTo(Diagram d) {
    	if (!(d instanceof NotCompoundDiagram)) {return false;}
    	// Only the first child is examined, and the negation is assumed to have one.
    	Diagram child = (Diagram)((NotCompoundDiagram)d).getChildren().get(0);
    	if (!(child instanceof FalseDiagram)) {return false;}
		return true;
    }
    	
	public Diagram applyRule(RuleApplicationSpec r) {		
		// The spec is not read; the result's only zone is built from empty inside and outside
		// contour lists.
		java.util.ArrayList<Zone> zones = new java.util.ArrayList<Zone>();
		Zone z = Zone.getZone(new java.util.ArrayList<Contour>(), new java.util.ArrayList<Contour>());
		zones.add(z);
		UnitaryDiagram ud = new UnitaryDiagram(zones, "t");
		return ud;
	}

}
