/*
 * Expands the negation of one unitary diagram into an equivalent positive diagram, or a
 * disjunction of them. canApplyTo requires a non-false unitary child whose zone count equals the
 * power set of its contours, whose spiders have at most one foot, and where exactly one zone is
 * shaded or holds a spider. applyRule strips the child's shading and spiders to get a base, then
 * adds base copies per zone that bound that zone's spider count, joined with OR when more than one
 * results. getRule hands out one lazily created instance.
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

public class RemoveNotRule extends RuleNoSpec{

	private RemoveNotRule() {
		super("negation equivalence");
	}
	
    private static Rule example = null;
    
    public static Rule getRule() {
        if (example == null) {
            example = new RemoveNotRule();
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
    	// The power set of the contours gives every possible zone, so a count match means none is
    	// missing; two contours need four zones.
    	if (ud.getNumZones() != allZones.size()) {return false;}
    	// check that there is exactly one shaded zone OR exactly one spider
    	boolean haveFoundZone = false;
    	java.util.Iterator zi = ud.getZoneIterator();
    	while (zi.hasNext()) {
    		Zone z = (Zone)zi.next();
    		// A shaded zone is counted once and skips the spider check, so spiders in it do not
    		// count again; a second shaded zone rejects.
    		if (ud.containsShaded(z)) {
    			if (!haveFoundZone) {
    				haveFoundZone = true;
    				continue;
    			}
    			else {
    				return false;
    			}
    				
    		}
    		// An unshaded zone holding a spider counts as the found zone; a second such zone
    		// makes the rule reject. Shaded zones skip this check.
    		boolean spidered = false;
    		for (int si=0; si<spiders.size(); si++){
        		Spider s = (Spider)spiders.get(si);
        		if (s.getHabitat().contains(z)) {
        			spidered = true;
        		}
    		}
    		if (spidered) {
    			if (haveFoundZone) {return false;}
    			haveFoundZone=true;
    		}
    	}
    	// A child with no shading and no spidered zone is rejected here.
    	if (!haveFoundZone) {return false;}
		return true;
    }
    	
	public Diagram applyRule(RuleApplicationSpec r) {		
		NotCompoundDiagram ncd = (NotCompoundDiagram)r.d;
    	UnitaryDiagram ud = (UnitaryDiagram)ncd.getChildren().get(0);
    	// The base keeps the zones but has no shading or spiders; every child below starts as a
    	// clone of it.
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
       		
       		
       		
       		// A shaded zone also adds one unshaded child with n+1 spiders there. Example: a shaded
       		// zone with two spiders gives children shaded with 0 and 1 spiders plus an unshaded
       		// one with 3, which are then joined with OR.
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
