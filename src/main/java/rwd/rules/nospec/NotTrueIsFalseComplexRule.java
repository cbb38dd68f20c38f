/*
 * Rewrites the negation of a unitary diagram into false when deleting its contours leaves nothing
 * behind. canApplyTo takes the negated child, removes each contour that RuleDeleteContourSimple
 * offers, one deletion after another, and accepts only if the reduced diagram has no contours,
 * shading or spiders. applyRule then returns a new FalseDiagram, and getRule hands out one lazily
 * created instance.
 */
package rwd.rules.nospec;

import rwd.abstractsyntax.eulerdiagram.Contour;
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

public class NotTrueIsFalseComplexRule extends RuleNoSpec{

	private NotTrueIsFalseComplexRule() {
		super("Not(True) is False (complex)");
	}
	
    private static Rule example = null;
    
    public static Rule getRule() {
        if (example == null) {
            example = new NotTrueIsFalseComplexRule();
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
    	// A child that is neither false nor compound is taken to be unitary; any other type would
    	// fail the cast.
    	if (child instanceof CompoundDiagram) {return false;}
    	
    	// The child must be a unitary diagram
    	UnitaryDiagram ud = (UnitaryDiagram)child;
    	// we need to delete all contours
        rwd.rules.choicespec.RuleWithChoice rdcs = (rwd.rules.choicespec.RuleWithChoice)rwd.rules.choicespec.RuleDeleteContourSimple.getRule();
    	// Possibilities are listed once from the original child, but each is applied to the result
    	// of the previous deletion.
    	java.util.ArrayList specs = rdcs.getApplicationPossibilities(ud);
    	java.util.Iterator i = specs.iterator();
    	while (i.hasNext()) {
    		RuleApplicationSpec ras = (RuleApplicationSpec)i.next();
    		Contour c = ((rwd.rules.application.RuleAppliesToContour)ras).c;
    		// The listed spec points at the original child, so a new one pairs contour c with the
    		// current, partly reduced ud.
    		rwd.rules.application.RuleAppliesToContour rac = new rwd.rules.application.RuleAppliesToContour(ud, c);
            Diagram newd = rdcs.applyRuleToPart(ud, rac);
            ud = (UnitaryDiagram)newd;
    	}
    	if (ud.getCloneOfContourSet().size() >0) {return false;}
    	if (ud.getNumShadedZones() >0) {return false;}
    	if (ud.getSpiders().size() >0) {return false;}
    	
		return true;
    }
    	
	public Diagram applyRule(RuleApplicationSpec r) {		
		return new FalseDiagram("f");
	}

}
