/*
 * Rewrites the negation of an empty unitary diagram into false. canApplyTo accepts only a
 * NotCompoundDiagram whose first child is a unitary, non-false diagram with no contours, no shaded
 * zones and no spiders; applyRule ignores the spec and returns a new FalseDiagram named "f".
 * getRule hands out one lazily created instance.
 */
package rwd.rules.nospec;

import rwd.abstractsyntax.spiderdiagram.CompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.FalseDiagram;
import rwd.abstractsyntax.spiderdiagram.NotCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;

/**
 * Not(T) is F
 * goal => Not(T)
 * with uniqueifier name
 *
 */

public class NotTrueIsFalseRule extends RuleNoSpec{

	private NotTrueIsFalseRule() {
		super("Not(True) is False");
	}
	
    private static Rule example = null;
    
    public static Rule getRule() {
        if (example == null) {
            example = new NotTrueIsFalseRule();
        }
        return example;
    }
	
	public boolean isInvertible() {
		return true;
	}

    public boolean canApplyTo(Diagram d) {
    	if (!(d instanceof NotCompoundDiagram)) {return false;}
    	Diagram child = (Diagram)((NotCompoundDiagram)d).getChildren().get(0);
    	if (child instanceof FalseDiagram) {return false;}
    	// A child of any type other than false, compound or unitary would fail the cast below.
    	if (child instanceof CompoundDiagram) {return false;}
    	// The child must be a unitary diagram
    	UnitaryDiagram ud = (UnitaryDiagram)child;
    	if (ud.getCloneOfContourSet().size() >0) {return false;}
    	if (ud.getNumShadedZones() >0) {return false;}
    	if (ud.getSpiders().size() >0) {return false;}
    	
		return true;
    }
    	
	public Diagram applyRule(RuleApplicationSpec r) {		
		return new FalseDiagram("f");
	}

}
