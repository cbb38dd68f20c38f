package rwd.rules.heuristics;

import java.util.ArrayList;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.Spider;
import rwd.rules.Proof;
import rwd.rules.ProofFileUser;
import rwd.rules.ProofGetterRandom;
import rwd.rules.Rule;

/**
 * Estimates proof length between two diagrams from contour, zone, shading, spider, and/or and not
 * measures; the main loop below checks it never exceeds the real proof cost.
 */
public class HeuristicCalculatorCompound implements HeuristicCalculator {

	public static boolean debug = false;
	
	public double calcHeuristic(Diagram d1, Diagram d2) {
		
		try {
			//avoid changes being applied to d1 and d2 by the subsequent 
			//ruleAppliers.
			d1 = d1.getClone();
			d2 = d2.getClone();
			
			double result = 0;
			
			double c1 = 0;//number of first contour measures found in only one 
			//of the two diagrams.
			double c2 = 0;//same for the second contour measures.
			
			double addZone = 0;//max number of zones to add to d1/d2 (whichever 
			//has more) to make them equal in point of the contours they possess.
			double remZone = 0;//vice-versa
			
			double addShading = 0;//max shading to add to d1/d2 
			//to give them both equal shaded zones.
			double remShading = 0;//vice-versa
			
			double addSpiders = 0;//max number of spiders to add to d1/d2
			//so they both have equal unitary spiders (can duplicate atm)
			
			double remSpiders = 0;//vice-versa
			
			double notMeasure = 0;//the not measure
			
			CompoundMeasureCalculator cmc1 = new CompoundMeasureCalculator(d1);
			CompoundMeasureCalculator cmc2 = new CompoundMeasureCalculator(d2);
			
			ArrayList[] r1 = cmc1.calcMeasuresList("Contour");
			ArrayList[] r2 = cmc2.calcMeasuresList("Contour");
			
			ArrayList r1clone = (ArrayList)r1[0].clone(); 
			ArrayList r2clone = (ArrayList)r2[0].clone(); 
			// Each list is pruned against a clone of the other taken before any removal, so both
			// sides see the full original lists.
			r1[0].removeAll(r2clone);
			r2[0].removeAll(r1clone);
			
			// Symmetric difference size: with [a,b] and [b,c], a and c remain, giving 2.
			c1 = r1[0].size() + r2[0].size();
			
			r1clone = (ArrayList)r1[1].clone(); 
			r2clone = (ArrayList)r2[1].clone(); 
			r1[1].removeAll(r2clone);
			r2[1].removeAll(r1clone);
			
			c2 = r1[1].size() + r2[1].size();
			
			//HERE WE'LL DO ZONES
			//need to find CF(d1/d2) and CF(d2/d1) - combined form - so that we 
			//can compare zones lists properly.
			Diagram cf1 = CompoundMeasureCalculator.calcCF(d1, d2);
			Diagram cf2 = CompoundMeasureCalculator.calcCF(d2, d1);
			
			
			//now we need to make compoundMeasureCalculators for our combined 
			//forms, and do some zones computation.
			cmc1 = new CompoundMeasureCalculator(cf1);
			cmc2 = new CompoundMeasureCalculator(cf2);
			
			r1 = cmc1.calcMeasuresList("Zone");
			r2 = cmc2.calcMeasuresList("Zone");
		
			int[] addZoneA = new int[2];
			// Each zone, shading and spider step scores at most 1 per list index, taking the max
			// over the two indices rather than the sum.
			if (!r2[0].containsAll(r1[0])) {
				addZoneA[0] = 1;
			}
			if (!r2[1].containsAll(r1[1])) {
				addZoneA[1] = 1;
			}
			addZone = Math.max(addZoneA[0], addZoneA[1]);
			
			int[] remZoneA = new int[2];
			if (!r1[0].containsAll(r2[0])) {
				remZoneA[0] = 1;
			}
			if (!r1[1].containsAll(r2[1])) {
				remZoneA[1] = 1;
			}
			remZone = Math.max(remZoneA[0], remZoneA[1]);
			
			//now we need to change CFs to VFs.
			Diagram vf1 = CompoundMeasureCalculator.calcVF(cf1);
			Diagram vf2 = CompoundMeasureCalculator.calcVF(cf2);
			
			//HERE WE'LL DO SHADING
			cmc1 = new CompoundMeasureCalculator(vf1);
			cmc2 = new CompoundMeasureCalculator(vf2);
			r1 = cmc1.calcMeasuresList("Shading");
			r2 = cmc2.calcMeasuresList("Shading");
			
			int[] addShadingA = new int[2];
			if (!r1[0].containsAll(r2[0])) {
				addShadingA[0] = 1;
			}
			if (!r1[1].containsAll(r2[1])) {
				addShadingA[1] = 1;
			}
			addShading = Math.max(addShadingA[0], addShadingA[1]);
			
			int[] remShadingA = new int[2];
			if (!r2[0].containsAll(r1[0])) {
				remShadingA[0] = 1;
			}
			if (!r2[1].containsAll(r1[1])) {
				remShadingA[1] = 1;
			}
			remShading = Math.max(remShadingA[0], remShadingA[1]);
			
			//HERE WE'LL DO SPIDERS.
			//remember to use vf1 and vf2 here (ONLY void forms need this).
			cmc1 = new CompoundMeasureCalculator(vf1);
			cmc2 = new CompoundMeasureCalculator(vf2);
			r1 = cmc1.calcMeasuresList("Spiders");
			r2 = cmc2.calcMeasuresList("Spiders");
			

			//go through each spider in one list, look for a spider in the other 
			//list with the same habitat, and if found, remove both. 
			//Whatever remains unmatched counts.
			int[] addSpidersA = new int[2];
			
			// Greedy one-to-one matching by equal habitat; each matched spider in tmp2 is removed
			// so it cannot pair twice. Duplicates therefore count separately: two spiders on [a]
			// against one on [a] leave one.
			ArrayList tmp1 = (ArrayList)r2[0].clone();
			ArrayList tmp2 = (ArrayList)r1[0].clone();
			ArrayList toRemove = new ArrayList();
			for (int i = 0; i < tmp1.size(); i++) {
				Spider s = (Spider)tmp1.get(i);
				ArrayList hab = s.getHabitat();
				Spider match = null;
				for (int j = 0; j < tmp2.size(); j++) {
					Spider other = (Spider)tmp2.get(j);
					ArrayList hab2 = other.getHabitat();
					if (hab.containsAll(hab2) && hab2.containsAll(hab)) {
						match = other;
						break;
					}
				}
				if (match != null) {
					tmp2.remove(match);
					toRemove.add(s);
				}
			}
			// Removal happens after the loop so the index i stays valid while scanning.
			tmp1.removeAll(toRemove);
			
			
			
			addSpidersA[0] = tmp1.size();
			
			tmp1 = (ArrayList)r2[1].clone();
			tmp2 = (ArrayList)r1[1].clone();
			
			toRemove = new ArrayList();
			for (int i = 0; i < tmp1.size(); i++) {
				Spider s = (Spider)tmp1.get(i);
				ArrayList hab = s.getHabitat();
				Spider match = null;
				for (int j = 0; j < tmp2.size(); j++) {
					Spider other = (Spider)tmp2.get(j);
					ArrayList hab2 = other.getHabitat();
					if (hab.containsAll(hab2) && hab2.containsAll(hab)) {
						match = other;
						break;
					}
				}
				if (match != null) {
					tmp2.remove(match);
					toRemove.add(s);
				}
			}
			tmp1.removeAll(toRemove);
			
			addSpidersA[1] = tmp1.size();
			
			
			
			addSpiders = Math.max(addSpidersA[0], addSpidersA[1]);
			
			//now remove spiders
			
			int[] remSpidersA = new int[2];
			
			tmp1 = (ArrayList)r1[0].clone();
			tmp2 = (ArrayList)r2[0].clone();
			
			toRemove = new ArrayList();
			for (int i = 0; i < tmp1.size(); i++) {
				Spider s = (Spider)tmp1.get(i);
				ArrayList hab = s.getHabitat();
				Spider match = null;
				for (int j = 0; j < tmp2.size(); j++) {
					Spider other = (Spider)tmp2.get(j);
					ArrayList hab2 = other.getHabitat();
					if (hab.containsAll(hab2) && hab2.containsAll(hab)) {
						match = other;
						break;
					}
				}
				if (match != null) {
					tmp2.remove(match);
					toRemove.add(s);
				}
			}
			tmp1.removeAll(toRemove);

			remSpidersA[0] = tmp1.size();
			
			
			tmp1 = (ArrayList)r1[1].clone();
			tmp2 = (ArrayList)r2[1].clone();
			
			toRemove = new ArrayList();
			for (int i = 0; i < tmp1.size(); i++) {
				Spider s = (Spider)tmp1.get(i);
				ArrayList hab = s.getHabitat();
				Spider match = null;
				for (int j = 0; j < tmp2.size(); j++) {
					Spider other = (Spider)tmp2.get(j);
					ArrayList hab2 = other.getHabitat();
					if (hab.containsAll(hab2) && hab2.containsAll(hab)) {
						match = other;
						break;
					}
				}
				if (match != null) {
					tmp2.remove(match);
					toRemove.add(s);
				}
			}
			tmp1.removeAll(toRemove);
			remSpidersA[1] = tmp1.size();
			
			remSpiders = Math.max(remSpidersA[0], remSpidersA[1]);

			
			//HERE WE'LL DO AND/OR
			int[] andOr1 = cmc1.calcMeasuresNum("AndOrNum");
			int[] andOr2 = cmc2.calcMeasuresNum("AndOrNum");
			double andNum;
			if (andOr1[0] == 0 && andOr2[0] == 0) {
				andNum = 0;
			}
			else if (andOr1[0] == 0) {//d1 has no "and" spiders so get log second number.
				andNum = 1 + (Math.log(andOr2[0]) / Math.log(2));
			}
			else if (andOr2[0] == 0) {//vice-versa
				andNum = 1  + (Math.log(andOr1[0]) / Math.log(2));
			}
			else {
				// Both nonzero: |log2(a+1) - log2(b+1)|, e.g. 3 and 7 give |2 - 3| = 1.
				andNum = Math.abs(Math.log(andOr1[0]+1) - Math.log(andOr2[0]+1)) / Math.log(2);
			}
			
			
			// The int cast followed by integer division by 100 truncates to a whole number, so
			// 2.58 becomes 2, not 2.58.
			andNum = (int)(andNum * 100) / 100;
			
			//the obvious thing to do - Math.abs(andOr1[0] - andOr2[0]) - does not 
			//quite do the trick, since we want to know about differences in ORDER 
			//of magnitude, not in absolute numbers. And if one diagram has thirty
			//and the other forty-five, we don't particularly care about the difference
			//of fifteen.
			
			//So the difference is measured in logarithms base 2:
			//log base 2 of a number = log base e of number / log base e of 2.

			//HERE WE'LL DO OR
			double orNum;
			
			if (andOr1[1] == 0 && andOr2[1] == 0) {
				orNum = 0;
			}
			else if (andOr1[1] == 0) {//d1 has no "or" spiders so get log second number.
				orNum = 1 + (Math.log(andOr2[1]) / Math.log(2));
			}
			else if (andOr2[1] == 0) {//vice-versa
				orNum = 1 + (Math.log(andOr1[1]) / Math.log(2));
			}
			else {
				orNum = Math.abs(Math.log(andOr1[1]+1) - Math.log(andOr2[1]+1)) / Math.log(2);
			}
			
			orNum = (int)(orNum * 100) / 100;
			
			
			//HERE WE'LL DO NOT
			
			int[] nots1 = cmc1.calcMeasuresNum("NotNum");
			int[] nots2 = cmc2.calcMeasuresNum("NotNum");
			
			// Integer division: a difference of 3 gives 1.
			notMeasure = Math.max(Math.abs(nots1[0] - nots2[0]), Math.abs(nots1[1] - nots2[1])) / 2;

			
			if (debug) {
				System.out.println("c1 = " + c1);
				System.out.println("c2 = " + c2);

				System.out.println("addZone = " + addZone);
				System.out.println("remZone = " + remZone);
				
				System.out.println("addShading = " + addShading);
				System.out.println("remShading = " + remShading);
				
				System.out.println("addSpider = " + addSpiders);
				System.out.println("remSpider = " + remSpiders);

				System.out.println("andNum = " + andNum);
				
				System.out.println("orNum = " + orNum);
				System.out.println("notNum = " + notMeasure);
			}
			
			
			//formula (needs to be obvious both ways!)

			result =
				Math.max(c1, c2)   +
				addZone       +
				remZone       +
				max(addShading+remShading, addSpiders/2, remSpiders/2, andNum, orNum) +
				notMeasure;
									
			return result;
			
		} catch (ContainsFalseException x) {
			// Any ContainsFalseException gives an estimate of 0.
			return 0.0;
		}
	}
	
	
	public static void main (String[] args) {
		ArrayList HRules = HeuristicProofWriter.compoundHRules;
		Rule[] rules = new Rule[HRules.size()];
		for (int i = 0; i < HRules.size(); i++) {
			rules[i] = (Rule)HRules.get(i);
		}

		HeuristicCalculatorCompound hc = new HeuristicCalculatorCompound();
		CostCalculator cc = new DefaultCostCalculator();
		ProofGetterRandom pgr1 = new ProofGetterRandom(2, 3, 2, 1, rules);
		ProofGetterRandom pgr2 = new ProofGetterRandom(1, 1, 2, 6, rules);
		ProofGetterRandom pgr3 = new ProofGetterRandom(0, 3, 2, 2, rules);
		
		// Runs random proofs and stops at the first where the heuristic exceeds the cost,
		// rerunning it with debug output.
		for (int i = 0; i < 5000000; i++) {
			if (i % 100000 == 0) {
				System.out.println(i + "");
			}
			
			Proof p = null;
			int length = (int)(Math.random() * 6);
			if (i % 3 == 0) {
				p = pgr1.getProof(length);
			}
			else if (i % 3 == 1){
				p = pgr2.getProof(length);
			}
			else {
				p = pgr3.getProof(length);
			}
			
			// Empty proofs do not count towards the iteration total.
			if (p.numSteps() == 0) {
				i--;
			}
			else {
				debug = false;
				double hnum = hc.calcHeuristic(p.getFirstDiagram(), p.getLastDiagram());
				double cost = cc.cost(p);
				System.out.println("cost is " + cost + " and heuristic is " + hnum);
				if (hnum > cost) {
					debug = true;
					hnum = hc.calcHeuristic(p.getFirstDiagram(), p.getLastDiagram());
					System.out.println("proof " + ProofFileUser.toSaveString(p));
					System.exit(0);
				}
			}
		}
	}
	
	
	//maximum of five values
	private double max (double d1, double d2, double d3, double d4, double d5) {
		return Math.max(d1, Math.max(d2, Math.max(d3, Math.max(d4, d5))));
	}
		
	
}
