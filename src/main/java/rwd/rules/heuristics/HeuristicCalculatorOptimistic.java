package rwd.rules.heuristics;

import java.util.ArrayList;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.DiagramFileUser;
import rwd.abstractsyntax.spiderdiagram.Spider;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToContour;
import rwd.rules.application.RuleAppliesWithString;
import rwd.rules.choicespec.RuleDeleteContour;
import rwd.rules.choicespec.RuleIntroduceShadedZone;
import rwd.rules.choicespec.RuleWithChoice;
import rwd.rules.inputspec.RuleAddContour;

public class HeuristicCalculatorOptimistic implements HeuristicCalculator {
	
	/**
	 * Flags for the contour, zone, shading and spider steps, in that order.
	 */
	private boolean[] includeSteps = new boolean[]{true, true, true, true};
	
	private boolean debug = false;
	
	
	//NOTES:
	
	//this heuristic calculator works only on unitary diagrams and will:
	
	//-count contours that exist in only one of the two diagrams, and make
	//the contour sets equal.
	//-count zones missing from either diagram.
	//-introduce shading everywhere in both diagrams; if d2 then has shading
	//that d1 lacks, return the proof length limit.
	//-count extra shading in d1.
	//-count excess spiders in d1 (return the proof length limit if d2 has more).
	//-get rid of spiders which map to another spider in the other diagram
	//(also removing that spider in the second diagram), and count one more
	//if any spiders remain in d2.
	
	public HeuristicCalculatorOptimistic(boolean[] contributions) {
		// The array is kept as passed, not copied, and must have at least 4 entries.
		includeSteps = contributions;
	}
	
	
	/* specification:
	 * 
	 * each of the first four characters switches one step:
	 * f means leave the step out, anything else includes it.
	 * 
	 * string must be of length at least 4 (else IllegalArgumentException).
	 */
	public HeuristicCalculatorOptimistic(String contributions) {
		try {
			// Only the first four characters are read; any extra are ignored.
			boolean b1 = !contributions.substring(0, 1).equals("f");
			boolean b2 = !contributions.substring(1, 2).equals("f");
			boolean b3 = !contributions.substring(2, 3).equals("f");
			boolean b4 = !contributions.substring(3, 4).equals("f");
			includeSteps = new boolean[]{b1, b2, b3, b4};

		}
		catch (StringIndexOutOfBoundsException x) {
			throw new IllegalArgumentException();
		}
	}
	
	
	public HeuristicCalculatorOptimistic() {
	}

	public double calcHeuristic(Diagram from, Diagram to) {
		// Clones keep rule applications below from changing the caller's diagrams.
		from = from.getClone();
		to = to.getClone();
		debug("calculating heuristic from " + DiagramFileUser.toSaveString(from));
		debug("calculating heuristic to " + DiagramFileUser.toSaveString(to));
		
		if (!(from instanceof UnitaryDiagram) ||
			!(to instanceof UnitaryDiagram)) {
			// Non-unitary input is not estimated and scores the proof length limit.
			return HeuristicProofWriter.proofLengthLimit;
		}
		if (from.equals(to)) {
			return 0;
		}

		UnitaryDiagram d1 = (UnitaryDiagram)from;
		UnitaryDiagram d2 = (UnitaryDiagram)to;
		
		double result = 0;
		double cappedAmount = 0; //the amount counted for zone, shading and 
		//spider differences, capped at 2.
		
		//contours which exist only in d1 (to be deleted).
		ArrayList justD1 = d1.getCloneOfContourSet();
		justD1.removeAll(d2.getCloneOfContourSet());
		
		//contours which exist only in d2 (to be added to d1).
		ArrayList justD2 = d2.getCloneOfContourSet();
		justD2.removeAll(d1.getCloneOfContourSet());

		if (includeSteps[0]) {
			result += justD1.size() + justD2.size();
		}
		
		// Contours are removed from d1 only; d2 keeps its contour set, which d1 is brought to
		// match.
		while (justD1.size() > 0) {
			Contour c = (Contour)justD1.get(0);
			d1 = (UnitaryDiagram)RuleDeleteContour.getRule().applyRule(
						new RuleAppliesToContour(d1, c));
			justD1.remove(0);
		}

		while (justD2.size() > 0) {
			String s = "" + justD2.get(0);
			d1 = (UnitaryDiagram)RuleAddContour.getRule().applyRule(
					new RuleAppliesWithString(d1, s));
			justD2.remove(0);
		}

		//having contours equal, we now compare the zone sets.		
		ArrayList zones1 = d1.getCloneOfZoneSet();
		ArrayList zones2 = d2.getCloneOfZoneSet();

		boolean condition1 = !zones1.containsAll(zones2);
		boolean condition2 = !zones2.containsAll(zones1);
		
		// Zones missing from d1 go to the capped amount, while zones missing from d2 add straight
		// to the result.
		if (condition1 && includeSteps[1]) {
			cappedAmount++;
		}
		if (condition2 && includeSteps[1]) {
			result++;
		}
		
		//add shaded zones everywhere, to bring both diagrams to the same zones.
		RuleWithChoice rasz = (RuleWithChoice)RuleIntroduceShadedZone.getRule();
		ArrayList appspecs = rasz.getApplicationPossibilities(d1);
		// Possibilities are recomputed after each application, since the diagram changes and older
		// specs may no longer apply.
		while (appspecs.size() > 0) {
			d1 = (UnitaryDiagram)rasz.applyRule((RuleApplicationSpec)appspecs.get(0));
			appspecs = rasz.getApplicationPossibilities(d1);
		}
		
		appspecs = rasz.getApplicationPossibilities(d2);
		while (appspecs.size() > 0) {
			d2 = (UnitaryDiagram)rasz.applyRule((RuleApplicationSpec)appspecs.get(0));
			appspecs = rasz.getApplicationPossibilities(d2);
		}
		
		// Shading everything means d1 can lack d2's shading only when no proof exists, so this
		// returns the limit.
		if (!d1.containsShadedAll(d2.getCloneOfShadedZones()) && includeSteps[2]) {
			//d2 has shading that d1 lacks.
			debug("returning infinity from HCalc bcs d2 has extra shading!");
			debug("d1 is " + DiagramFileUser.toSaveString(d1));
			debug("d2 is " + DiagramFileUser.toSaveString(d2));
			return HeuristicProofWriter.proofLengthLimit;
		}
		
		if (d1.getNumShadedZones() > d2.getNumShadedZones() && includeSteps[2]) {
			cappedAmount++;
		}
		
		if (d2.getSpiders().size() > d1.getSpiders().size() && includeSteps[3]) {
			return HeuristicProofWriter.proofLengthLimit;
		}
		
		int excessSpiderCount = 
			d1.getSpiders().size() - d2.getSpiders().size();

		if (includeSteps[3]) {
			result += excessSpiderCount;
		}
		
		ArrayList d2sSpiders = (ArrayList)d2.getSpiders().clone();
		for (int i = 0; i < d2sSpiders.size(); i++) {
			//delete spider from d2 for every spider removed from d1 with the 
			//same habitat.
			Spider s = (Spider)d2sSpiders.get(i);
			ArrayList habitat = s.getHabitat();
			// d1's spider list shrinks on each match, so its size is reread on every pass.
			for (int j = 0; j < d1.getSpiders().size(); j++) { //must search
				//full list each time
				Spider s1 = (Spider)d1.getSpiders().get(j);
				ArrayList hab1 = s1.getHabitat();
				if (habitat.containsAll(hab1) && hab1.containsAll(habitat)) {
					d2.removeSpider(s);
					d1.removeSpider(s1);
					break; //found enough.
				}
			}
		}
		
		if (d2.getSpiders().size() >= 1 && includeSteps[3]) {
			cappedAmount++;
		}
		
		// Zone, shading and spider differences together add at most 2: all three present add 2,
		// not 3.
		if (cappedAmount > 2) {
			cappedAmount = 2;
		}
		
		result += cappedAmount;
		
		return result;		
		
	}

	/**
	 * Simple default test.
	 */
	public static void main(String[] args) {
		ArrayList zones1 = new ArrayList();
		ArrayList inside = new ArrayList();
		ArrayList outside = new ArrayList();
		inside.add(Contour.getContour("a"));
		zones1.add(Zone.getZone(inside, outside));
		inside = new ArrayList();
		outside = new ArrayList();
		outside.add(Contour.getContour("a"));
		zones1.add(Zone.getZone(inside, outside));
		UnitaryDiagram ud1 = new UnitaryDiagram(zones1, "d1");

		ArrayList zones2 = new ArrayList();
		inside = new ArrayList();
		outside = new ArrayList();
		outside.add(Contour.getContour("b"));
		zones2.add(Zone.getZone(inside, outside));
		inside = new ArrayList();
		outside = new ArrayList();
		inside.add(Contour.getContour("b"));
		zones2.add(Zone.getZone(inside, outside));
		UnitaryDiagram ud2 = new UnitaryDiagram(zones2, "d2");
		
		System.out.println("heuristic for diagrams \n" + DiagramFileUser.toSaveString(ud1) + " and\n " + 
				DiagramFileUser.toSaveString(ud2) + "\nis " + new HeuristicCalculatorOptimistic().calcHeuristic(ud1, ud2));
	}

	private void debug(String message) {
		if (debug) {
			System.out.println("" + message);
		}
	}

	
}
