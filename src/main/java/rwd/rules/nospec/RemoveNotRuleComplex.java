/*
 * Expands the negation of a unitary diagram with any amount of shading and spiders into a
 * disjunction of positive diagrams, or a single diagram when only one results. canApplyTo requires
 * a non-false unitary child whose zone count equals the power set of its contours, whose spiders
 * have at most one foot, and which has at least one shaded zone or spider. applyRule builds, per
 * zone, clones of a base without shading or spiders that bound the zone's spider count. getRule
 * hands out one lazily created instance.
 */
package rwd.rules.nospec;

import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.FalseDiagram;
import rwd.abstractsyntax.spiderdiagram.NotCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.OrCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Spider;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;

/**
 * removal of a negation with no nested negations
 * goal => N(d)
 * with uniqueifier name
 *
 */

public class RemoveNotRuleComplex extends RuleNoSpec{

	private RemoveNotRuleComplex() {
		super("Not(d) is expanded - complex");
	}

    private static Rule example = null;
    
    public static Rule getRule() {
        if (example == null) {
            example = new RemoveNotRuleComplex();
        }
        return example;
    }
	
	public boolean isInvertible() {
		return true;
	}

    public boolean canApplyTo(Diagram d) {
    	if (!(d instanceof NotCompoundDiagram)) {return false;}
    	Diagram child = (Diagram)((NotCompoundDiagram)d).getChildren().get(0);
    	if (!(child instanceof UnitaryDiagram)) {return false;}
    	if (child instanceof FalseDiagram) {return false;}
    	UnitaryDiagram ud = (UnitaryDiagram)child;
    	// check that each spider has one leg
    	java.util.ArrayList spiders = ud.getSpiders();
    	for (int si=0; si<spiders.size(); si++){
    		Spider s = (Spider)spiders.get(si);
    		if (s.getHabitat().size() > 1) {return false;}
    	}
    	// check that every zone is labelled
    	java.util.ArrayList allZones = rwd.abstractsyntax.spiderdiagram.Utilities.powerSet(ud.getCloneOfContourSet());
    	// A power set of two contours has four members, so such a diagram must list four zones.
    	if (ud.getNumZones() != allZones.size()) {return false;}
    	// check that there is at least one shaded zone OR at least one spider
    	if (ud.getNumShadedZones() <=0 && ud.getSpiders().size() <=0) {return false;}
		return true;
    }
    	
	public Diagram applyRule(RuleApplicationSpec r) {		
		NotCompoundDiagram ncd = (NotCompoundDiagram)r.d;
    	UnitaryDiagram ud = (UnitaryDiagram)ncd.getChildren().get(0);
    	UnitaryDiagram basicUD = (UnitaryDiagram)ud.getClone();
    	basicUD.clearShadedZones();
    	basicUD.getSpiders().clear();
    	java.util.ArrayList newChildren = new java.util.ArrayList();
    	java.util.Iterator zi = basicUD.getZoneIterator();
    	while (zi.hasNext()) {
    		Zone z = (Zone)zi.next();
    		// count how many spiders have feet on z
    		int numSpiders = 0;
       		for (int j=0; j<ud.getSpiders().size(); j++){
       			Spider s = (Spider)ud.getSpiders().get(j);
        		if (s.getHabitat().contains(z)) {
        			numSpiders++;
        		}
       		}
       		// A zone holding n spiders adds n children, the j-th shading the zone and placing j
       		// one-foot spiders in it.
       		for (int j=0; j<numSpiders; j++){
       			UnitaryDiagram child = (UnitaryDiagram)basicUD.getClone();
       			for (int k=0; k<j; k++){
       				java.util.ArrayList hab = new java.util.ArrayList();
       				hab.add(z);
       				child.addSpider(hab);
       			}
       			java.util.ArrayList hab = new java.util.ArrayList();
       			hab.add(z);
       			child.setShadedZones(hab);
       			newChildren.add(child);
       		}
       		
       		
       		
       		// A shaded zone adds one more, unshaded child with n+1 spiders there. Example: with
       		// zone A shaded and empty and zone B unshaded with one spider, A gives an unshaded
       		// child with one spider in A, B gives a child with B shaded and empty, and the two are
       		// joined with OR.
       		if (ud.containsShaded(z)) {
       			UnitaryDiagram child = (UnitaryDiagram)basicUD.getClone();
       			for (int k=0; k<numSpiders+1; k++){
       				java.util.ArrayList hab = new java.util.ArrayList();
       				hab.add(z);
       				child.addSpider(hab);
       			}
       			newChildren.add(child);
       		}
        		
    	}
    	// now sort out the differents cases
    	if (newChildren.size() > 1) {
    		return new OrCompoundDiagram(newChildren, "orcd");
    	}
    	else {
    		return (Diagram)newChildren.get(0);
    	}
	}

}
