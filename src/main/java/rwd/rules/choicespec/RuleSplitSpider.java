/*
 * Splits a spider in a unitary diagram: its habitat is divided into a chosen region and the
 * remaining zones. The result is a disjunction of two copies of the diagram, with the spider in
 * the region in one copy and in the rest in the other. getApplicationPossibilities lists one split
 * per proper subset of the habitat that contains its first zone. applyRule then finds the spider
 * in both copies by its position.
 */
package rwd.rules.choicespec;

import java.util.ArrayList;

import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.OrCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Spider;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.abstractsyntax.spiderdiagram.Utilities;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToSpiderAndRegion;

public class RuleSplitSpider extends RuleWithChoice {

    private RuleSplitSpider() {
	super("split spider");
    }

    /**
     * Lazily created by getRule; the private constructor leaves getRule as the only way to obtain
     * the rule.
     */
    private static Rule example = null;
    public static Rule getRule() {
	if (example == null)
	    example = new RuleSplitSpider();
	return example;
    }
    public boolean isInvertible() {
	return true;
    }
    public boolean canApplyTo(Diagram d) {
	if (!(d instanceof UnitaryDiagram)) {
	    return false;
	}
	UnitaryDiagram ud = (UnitaryDiagram) d;
	for(int i=0;i< ud.getSpiders().size(); i++) {
	    Spider s = (Spider) ud.getSpiders().get(i);
	    ArrayList habitat = s.getHabitat();
	    ArrayList subsets = Utilities.powerSet(habitat);
	    // Keeping only subsets that hold the first zone lists each split once, since exactly one
	    // of a subset and its complement contains that zone. A spider with an empty habitat makes
	    // get(0) throw.
	    Zone faveZone = (Zone) habitat.get(0);
	    for (int i1=0; i1< subsets.size(); i1++) {
		ArrayList subset = (ArrayList) subsets.get(i1);
		// The full habitat is skipped because it would leave the other part empty.
		if (!(subset.size()<habitat.size())) {
		    continue;
		}
		if (subset.contains(faveZone)) {
		    return true;
		}
	    }
	}
	return false;
    }
    public ArrayList getApplicationPossibilities(Diagram d) {
        ArrayList result = new ArrayList();
	if (!(d instanceof UnitaryDiagram)) {
	    return result;
	}
	UnitaryDiagram ud = (UnitaryDiagram) d;
	for(int i=0;i< ud.getSpiders().size(); i++) {
	    Spider s = (Spider) ud.getSpiders().get(i);
	    ArrayList habitat = s.getHabitat();
	    ArrayList subsets = Utilities.powerSet(habitat);
	    Zone faveZone = (Zone) habitat.get(0);
	    // For habitat [a,b,c] this yields regions [a], [a,b] and [a,c], which are the splits a|bc,
	    // ab|c and ac|b.
	    for (int i1=0; i1< subsets.size(); i1++) {
		ArrayList subset = (ArrayList) subsets.get(i1);
		if (!(subset.size()<habitat.size())) {
		    continue;
		}
		if (subset.contains(faveZone)) {
		    result.add(new RuleAppliesToSpiderAndRegion(
                            ud,
                            new Spider((ArrayList)s.getHabitat().clone()),
                            subset));
		}
	    }
	}
	return result;
    }
    private static boolean hasFalse(boolean[] flags) {
	for (int i=1; i< flags.length; i++) {
	    if (!flags[i]) {
		return true;
	    }
	}
	return false;
    }
    public Diagram applyRule(RuleApplicationSpec r){
        UnitaryDiagram ud1;
        UnitaryDiagram ud2;
	try {
	    RuleAppliesToSpiderAndRegion rasr = (RuleAppliesToSpiderAndRegion) r;
	    Spider s = rasr.s;
	    Diagram d = rasr.d;
	    UnitaryDiagram ud = (UnitaryDiagram) d;
	    ud1 = (UnitaryDiagram) ud.getClone();
	    ud2 = (UnitaryDiagram) ud.getClone();
	    Spider s1=null,s2=null;
	    // The spider is located by equals because the spec holds a separate Spider object. The
	    // same index is used in both clones, so the clones must keep the spiders in the same
	    // order. If no spider is equal, the last pair is used.
	    for(int i=0;i< ud1.getSpiders().size(); i++) {
		s1 = (Spider)ud1.getSpiders().get(i);
		s2 = (Spider)ud2.getSpiders().get(i);
		if (s1.equals(s)) {
		    break;
		}
	    }
	    ArrayList subHabitat = rasr.region;
	    ArrayList bigHabitat = (ArrayList)s2.getHabitat().clone();
	    s1.setHabitat(subHabitat);
	    // The second copy gets the habitat minus the region. For [a,b,c] and region [a], the
	    // spider sits in [a] in ud1 and in [b,c] in ud2.
	    bigHabitat.removeAll(subHabitat);
	    s2.setHabitat(bigHabitat);
	    ArrayList diagrams = new ArrayList();
	    diagrams.add(ud1);
	    diagrams.add(ud2);
	    return new OrCompoundDiagram(diagrams,"outcome");
    	}
	catch (ClassCastException e) {
	  return null;
	}
    }
}
