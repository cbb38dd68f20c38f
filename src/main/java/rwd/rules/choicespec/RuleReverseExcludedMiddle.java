/*
 * Reverses excluded middle on a disjunction: it looks for two unitary children with the same
 * zones, where the first has one extra one-legged spider in a zone that is unshaded there but
 * shaded in the second. Every other zone must be shaded in both or in neither. canApplyTo and
 * getApplicationPossibilities run the same search. The first stops at the first hit, and the
 * second wraps every hit as (whole diagram, first child, second child). applyRule takes that
 * triple and replaces the two children with one copy of the second child that has the zone
 * unshaded.
 */
package rwd.rules.choicespec;

import java.util.ArrayList;
import java.util.Iterator;

import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.OrCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Spider;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToDandDandD;

public class RuleReverseExcludedMiddle extends RuleWithChoice {

    private RuleReverseExcludedMiddle() {
	super("excluded middle reversed");
    }

    /**
     * Lazily created by getRule; the private constructor leaves getRule as the only way to obtain
     * the rule.
     */
    private static Rule example = null;

    public static Rule getRule() {
	if (example == null) {
	    example = new RuleReverseExcludedMiddle();
	}
	return example;
    }

    public boolean isInvertible() {
	return true;
    }

    public boolean canApplyTo(Diagram d) {
	if (!(d instanceof OrCompoundDiagram)) {
	    return false;
	} 
	OrCompoundDiagram ocd = (OrCompoundDiagram) d;
	ArrayList children = ocd.getChildren();
	// Ordered pairs are tried, including a child paired with itself; such a pair never passes,
	// since z would have to be both shaded and unshaded in one diagram.
	for (int i = 0; i < children.size(); i++) {
	    Diagram d1 = (Diagram) children.get(i);
	    UnitaryDiagram ud1;
	    // A failed cast skips only this child, so disjunctions that mix unitary and compound
	    // children are still searched.
	    try {
		ud1 = (UnitaryDiagram) d1;
	    }
	    catch (ClassCastException e) {
		// not a unitary diagram, skip it
		continue;
	    }
	    for (int j = 0; j < children.size(); j++) {
		Diagram d2 = (Diagram) children.get(j);
		UnitaryDiagram ud2;
		try {
		    ud2 = (UnitaryDiagram) d2;
		}
		catch (ClassCastException e) {
		    // not a unitary diagram, skip it
		    continue;
		}
		// Mutual containAll means the two zone sets are equal; a subset in one direction alone is
		// not enough.
		if (ud1.getCloneOfZoneSet().containsAll(ud2.getCloneOfZoneSet()) &&
		    ud2.getCloneOfZoneSet().containsAll(ud1.getCloneOfZoneSet())) {
		    ArrayList spiders1 = ud1.getSpiders();
		    ArrayList spiders2 = ud2.getSpiders();
		    for (int is = 0; is < spiders1.size(); is++) {
			Spider s = (Spider) spiders1.get(is);
			// Only a spider whose habitat is a single zone can be the extra one, since its zone is
			// the one that gets unshaded.
			if (s.getHabitat().size() == 1) {
			    // we found a one-legged spider
			    ArrayList habitats1 = new ArrayList();
			    for (int js=0; js< spiders1.size(); js++) {
				habitats1.add(((Spider)spiders1.get(js)).getHabitat());
			    }
			    // s is added to a copy, so the list returned by ud2.getSpiders() is not extended.
			    ArrayList spiders2temp = (ArrayList) spiders2.clone();
			    spiders2temp.add(s);
			    ArrayList habitats2 = new ArrayList();
			    for (int js=0; js< spiders2temp.size(); js++) {
				habitats2.add(((Spider)spiders2temp.get(js)).getHabitat());
			    }
			    // ud1's spider habitats are compared with ud2's plus s; e.g. ud1 with spiders in
			    // [z] and [a,b] matches ud2 with one spider in [a,b].
			    if (UnitaryDiagram.zoneBagsMatch(habitats1,habitats2)){
				Zone z = (Zone) s.getHabitat().get(0);
				if (!ud1.containsShaded(z) &&
				    ud2.containsShaded(z)) {
				    // zone is shaded in the "T" part, but not in P
				    boolean otherZonesMatch = true;
				    // Walking only ud1's zones is enough because the zone sets were shown equal
				    // above.
				    Iterator zi = ud1.getZoneIterator();
				    while (zi.hasNext()) {
					Zone z1 = (Zone) zi.next();
					if (z!=z1) {
					    // z is left unchecked
					    if (!(
						  (ud1.containsShaded(z1) && ud2.containsShaded(z1))
						  ||
						  (!ud1.containsShaded(z1) && !ud2.containsShaded(z1))
						  )) {
						// this one fails
						otherZonesMatch = false;
						break;
					    }
					}
				    }
				    // A failing zone does not end the search; the next one-legged spider or pair
				    // is tried.
				    if (otherZonesMatch) {
					return true;
				    }
				}
			    }
			}
		    }
		}
	    }
	}
	return false;
    }
    
    /**
     * Uses the same test as canApplyTo, but it does not return on the first hit and collects every
     * hit.
     */
    public ArrayList getApplicationPossibilities(Diagram d) {
	
        ArrayList result = new ArrayList();
	if (!(d instanceof OrCompoundDiagram)) {
	    return result;
	} 
	OrCompoundDiagram ocd = (OrCompoundDiagram) d;
	ArrayList children = ocd.getChildren();
	for (int i = 0; i < children.size(); i++) {
	    Diagram d1 = (Diagram) children.get(i);
	    UnitaryDiagram ud1;
	    try {
		ud1 = (UnitaryDiagram) d1;
	    }
	    catch (ClassCastException e) {
		// not a unitary diagram, skip it
		continue;
	    }
	    for (int j = 0; j < children.size(); j++) {
		Diagram d2 = (Diagram) children.get(j);
		UnitaryDiagram ud2;
		try {
		    ud2 = (UnitaryDiagram) d2;
		}
		catch (ClassCastException e) {
		    // not a unitary diagram, skip it
		    continue;
		}
		if (ud1.getCloneOfZoneSet().containsAll(ud2.getCloneOfZoneSet()) &&
		    ud2.getCloneOfZoneSet().containsAll(ud1.getCloneOfZoneSet())) {
		    ArrayList spiders1 = ud1.getSpiders();
		    ArrayList spiders2 = ud2.getSpiders();
		    for (int is = 0; is < spiders1.size(); is++) {
			Spider s = (Spider) spiders1.get(is);
			if (s.getHabitat().size() == 1) {
			    // we found a one-legged spider
			    ArrayList habitats1 = new ArrayList();
			    for (int js=0; js< spiders1.size(); js++) {
				habitats1.add(((Spider)spiders1.get(js)).getHabitat());
			    }
			    ArrayList spiders2temp = (ArrayList) spiders2.clone();
			    spiders2temp.add(s);
			    ArrayList habitats2 = new ArrayList();
			    for (int js=0; js< spiders2temp.size(); js++) {
				habitats2.add(((Spider)spiders2temp.get(js)).getHabitat());
			    }
			    if (UnitaryDiagram.zoneBagsMatch(habitats1,habitats2)){
				Zone z = (Zone) s.getHabitat().get(0);
				if (!ud1.containsShaded(z) &&
				    ud2.containsShaded(z)) {
				    // zone is shaded in the "T" part, but not in P
				    boolean otherZonesMatch = true;
				    Iterator zi = ud1.getZoneIterator();
				    while (zi.hasNext()) {
					Zone z1 = (Zone) zi.next();
					if (z!=z1) {
					    // z is left unchecked
					    if (!(
						  (ud1.containsShaded(z1) && ud2.containsShaded(z1))
						  ||
						  (!ud1.containsShaded(z1) && !ud2.containsShaded(z1))
						  )) {
						// this one fails
						otherZonesMatch = false;
						break;
					    }
					}
				    }
				    if (otherZonesMatch) {
					// The same (ud1, ud2) pair is added once for each one-legged spider of ud1
					// that passes, so the list can hold repeats.
					result.add(new RuleAppliesToDandDandD(d,ud1,ud2));
				    }
				}
			    }
			}
		    }
		}
	    }
	}
	return result;
    }

    /**
     * The spec is expected to come from getApplicationPossibilities; other1 is the child with the
     * extra spider and other2 is the one with the shading.
     */
    public Diagram applyRule(RuleApplicationSpec r) {
	try {
	    RuleAppliesToDandDandD raddd = (RuleAppliesToDandDandD) r;
	    Diagram d = raddd.d;
	    OrCompoundDiagram ocd = (OrCompoundDiagram) d;
	    UnitaryDiagram d1 = (UnitaryDiagram) raddd.other1;
	    UnitaryDiagram d2 = (UnitaryDiagram) raddd.other2;
	    ArrayList spiders1 = d1.getSpiders();
	    ArrayList spiders2 = d2.getSpiders();
	    // The spider and shading tests are repeated to find z again, but the check that the other
	    // zones agree is not repeated.
	    for (int i = 0; i < spiders1.size(); i++) {
		Spider s = (Spider) spiders1.get(i);
		if (s.getHabitat().size() == 1) {
		    // we found a one-legged spider
		    ArrayList habitats1 = new ArrayList();
		    for (int j=0; j< spiders1.size(); j++) {
			habitats1.add(((Spider)spiders1.get(j)).getHabitat());
		    }
		    ArrayList spiders2temp = (ArrayList) spiders2.clone();
		    spiders2temp.add(s);
		    ArrayList habitats2 = new ArrayList();
		    for (int j=0; j< spiders2temp.size(); j++) {
			habitats2.add(((Spider)spiders2temp.get(j)).getHabitat());
		    }
		    if (UnitaryDiagram.zoneBagsMatch(habitats1,habitats2)){
			Zone z = (Zone) s.getHabitat().get(0);
			if (!d1.containsShaded(z) &&
			    d2.containsShaded(z)) {
			    // zone is shaded in the "T" part, but not in P
			    // -> we have a match => apply the rule
			    UnitaryDiagram result = (UnitaryDiagram) d2.getClone();
			    result.unshade(z);
			    // A disjunction of exactly these two children collapses to the single result
			    // instead of a one-child disjunction.
			    if (ocd.countChildren() == 2) {
				return result;
			    }
			    // remove(Object) drops the first element equal to each child, and the result is
			    // appended at the end.
			    ArrayList newChildren = (ArrayList) ocd.getChildren().clone();
			    newChildren.remove(d1);
			    newChildren.remove(d2);
			    newChildren.add(result);
			    // If both removals left only the result, it is returned on its own.
			    if (newChildren.size() == 1) {
				return result;
			    }
			    return new OrCompoundDiagram(newChildren,"outcome");
			}
		    }
		}
	    }
	    // Reached when no one-legged spider of d1 meets the tests.
	    return null;
	}
	catch (ClassCastException e) {
	    // A spec of the wrong kind, or children that are not of the expected types, gives null
	    // instead of an exception.
	    return null;
	}
    }
}
