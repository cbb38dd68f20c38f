package rwd.rules;

import java.util.ArrayList;

import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.AndCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.DiagramFileUser;
import rwd.abstractsyntax.spiderdiagram.FalseDiagram;
import rwd.abstractsyntax.spiderdiagram.OrCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Spider;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.rules.autoproof.Combiner;
import rwd.rules.autoproof.ContourSetEqualiser;
import rwd.rules.autoproof.MakerOfDisNF;
import rwd.rules.autoproof.SpiderSplitter;
import rwd.rules.autoproof.ZoneEqualiser;

/**
 * Assesses whether two diagrams are in contradiction of each other/do not have common models.
 */
public class ContradictionAssessor {

	/**
	 * Returns whether the Diagrams are in contradiction
	 * @param d1
	 * @param d2
	 * @return boolean
	 */
	public static boolean isInContradiction(Diagram d1, Diagram d2) {
		// A FalseDiagram has no models, so it contradicts anything without any normalisation.
		if(d1 instanceof FalseDiagram || d2 instanceof FalseDiagram) return true;
		
		// turn d1 and d2 into O-CDs such that each component is a U-D and they have the same contour/zone sets
		d1 = ContourSetEqualiser.makeContourSetsEqual(d1, d2).getLastDiagram();
		// Equalising runs both ways because each call adapts only its first argument to the
		// second; the second pass sees the already widened d1.
		d2 = ContourSetEqualiser.makeContourSetsEqual(d2, d1).getLastDiagram();
		d1 = ZoneEqualiser.makeZonesEqual(d1, d2).getLastDiagram();
		// Zones are equalised only after contour sets match, since zone sets are defined over the
		// contours.
		d2 = ZoneEqualiser.makeZonesEqual(d2, d1).getLastDiagram();
		
		// turn d1.AND(d2) into O-CD such that each component is a U-D and each U-D has no spider split between zones
		ArrayList parts = new ArrayList();
		parts.add(d1); parts.add(d2);
		// Conjunction of the two normalised diagrams; the pair has common models exactly when this
		// has one.
		Diagram d1AndD2 = new AndCompoundDiagram(parts, "ad");
		d1AndD2 = SpiderSplitter.splitAllSpiders(d1AndD2).getLastDiagram();
				
		// turn d1.AND(d2) into a disjunctive normal form
		d1AndD2 = MakerOfDisNF.turnToDisjNF(d1AndD2).getLastDiagram();
		// combine Us where possible
		d1AndD2 = Combiner.combineWherePossible(d1AndD2).getLastDiagram();
		
		// now that d1.AND(d2) is either a single U-D or an O-CD of U-Ds with each U-D representing a possible model,
		// return whether the result is contradiction or not
		if(d1AndD2 instanceof UnitaryDiagram) {
			// Reached only for a unitary result, which is a contradiction when it is also a
			// FalseDiagram.
			return (d1AndD2 instanceof FalseDiagram);
		}
		else if(d1AndD2 instanceof FalseDiagram) {
			return true;
		}
		else {
			// Any other result is assumed to be a disjunction; other compound kinds would fail
			// this cast.
			OrCompoundDiagram ocd = (OrCompoundDiagram)d1AndD2;
			ArrayList parts2 = ocd.getChildren();
			for(int i=0; i<parts2.size(); i++)
				if(!(parts2.get(i) instanceof FalseDiagram))
					return false;
			// Every disjunct is false, so no model survives; one non-false disjunct returns false
			// above.
			return true;
		}
	}
	
	/**
	 * Demonstration: d1 holds a spider in a shaded zone, d2 a spider in a plus one outside both
	 * contours.
	 */
	public static void main(String[] args) {
		// unitary diagram with contour a, shaded zone in a and one spider in a
		ArrayList zones1 = new ArrayList();
		zones1.add(Zone.getZoneFor("","a"));
		zones1.add(Zone.getZoneFor("a","a"));
		ArrayList szones1 = new ArrayList();
		szones1.add(Zone.getZoneFor("a","a"));
		ArrayList hab1 = new ArrayList();
		hab1.add(Zone.getZoneFor("a","a"));
		Spider s1 = new Spider(hab1);
		
		// unitary diagram with contours a and b, one spider in a and one spider outside both
		ArrayList zones2 = new ArrayList();
		zones2.add(Zone.getZoneFor("","ab"));
		zones2.add(Zone.getZoneFor("a","ab"));
		zones2.add(Zone.getZoneFor("b","ab"));
		ArrayList szones2 = new ArrayList();
		ArrayList hab2 = new ArrayList();
		hab2.add(Zone.getZoneFor("a","ab"));
		Spider s2 = new Spider(hab2);
		ArrayList hab3 = new ArrayList();
		hab3.add(Zone.getZoneFor("","ab"));
		Spider s3 = new Spider(hab3);
		
		UnitaryDiagram d1 = new UnitaryDiagram(zones1, "ud1");
		d1.setShadedZones(szones1);
		d1.addSpider(s1);
		
		UnitaryDiagram d2 = new UnitaryDiagram(zones2, "ud1");
		d2.setShadedZones(szones2);
		d2.addSpider(s2);
		d2.addSpider(s3);
		
		System.out.println("d1 is "+DiagramFileUser.toSaveString(d1));
		System.out.println("d2 is "+DiagramFileUser.toSaveString(d2));
		System.out.println("contradicts? : "+isInContradiction(d1, d2));
	}
	
}
