/*
 * Rewrites a conjunction that holds two disjunctions sharing some disjuncts P, turning (P or Q)
 * and (P or R) into (Q and R) or P while its other children stay. canApplyTo and
 * getApplicationPossibilities run the same search: each pair of disjunctive children, their common
 * disjuncts matched one to one, and each non-empty subset of those that still leaves both
 * disjunctions a disjunct of their own. The first stops at the first such subset; the second
 * records each one as a choice. applyRule rebuilds the diagram from one of those choices, and
 * instances come only through getRule.
 */
package rwd.rules.choicespec;

import java.util.ArrayList;

import rwd.abstractsyntax.spiderdiagram.AndCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.OrCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Utilities;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToDiDiAL;

/**
 * Merges Ors and distributes them over Ands, according to:
 * (PorQ)and(PorR)or... -> (Por(QandR))and...
 */
public class RuleDistributeMergeOrs extends RuleWithChoice {
	
	/**
	 * Private, so the shared instance from getRule is the only one.
	 */
	private RuleDistributeMergeOrs() {
		super("(PorQ)and(PorR)or... -> (Por(QandR))and...");
	}
	
	/**
	 * Created on the first call to getRule and returned on every later call.
	 */
	private static Rule example = null;
	public static Rule getRule() {
		if (example == null) {
			example = new RuleDistributeMergeOrs();
		}
		return example;
	}
	
	public boolean isInvertible() { return true; }
	
	/**
	 * Checks to see if diagram is an And Compound Diagram, with (PorQ) as one of
	 * its children, and if there is a non-trivial intersection between this
	 * child and some (PorR).
	 */
	public boolean canApplyTo(Diagram diagram) {
		// Only a conjunction qualifies; any other diagram, a lone disjunction included, gives
		// false.
		if (! (diagram instanceof AndCompoundDiagram)) { return false; }
		AndCompoundDiagram acd = (AndCompoundDiagram) diagram;
		ArrayList children = acd.getChildren();
		for (int i = 0; i < children.size(); i ++) {
			Diagram child1 = (Diagram) children.get(i);
			if (child1 instanceof OrCompoundDiagram) {
				OrCompoundDiagram orChild1 = (OrCompoundDiagram) child1;
				ArrayList grandchildren1 = orChild1.getChildren();
				// j starts after i, so each unordered pair of disjunctive children is tested once
				// and no child is tested against itself.
				for (int j = i+1; j < children.size(); j ++) {
					Diagram child2 = (Diagram) children.get(j);
					if (child2 instanceof OrCompoundDiagram) {
						OrCompoundDiagram orChild2 = (OrCompoundDiagram) child2;
						ArrayList grandchildren2 = orChild2.getChildren();
						// check if there are any children in common
						ArrayList childrenInCommon = new ArrayList();
						// hasMatched marks grandchildren of the second disjunction already paired,
						// so a repeated disjunct counts only as often as both sides hold it: (A or
						// A or B) with (A or C) gives [A], not [A, A].
						boolean[] hasMatched = new boolean[grandchildren2.size()];
						for (int k = 0; k < hasMatched.length; k ++) {
							hasMatched[k] = false;
						}
						for (int k = 0; k < grandchildren1.size(); k ++) {
							Diagram gc1 = (Diagram) grandchildren1.get(k);
							for (int l = 0; l < grandchildren2.size(); l ++) {
								if (! hasMatched[l]) {
									Diagram gc2 = (Diagram) grandchildren2.get(l);
									if (gc1.equals(gc2)) {
										childrenInCommon.add(gc1);
										hasMatched[l] = true;
										break;
									}
								}
							}
						}
						// get all the subsets of this set and remove trivial ones
						ArrayList commonParts = Utilities.powerSet(childrenInCommon);
						for (int k = 0; k < commonParts.size(); k ++) {
							ArrayList commonPart = (ArrayList) commonParts.get(k);
							// Example: (A or B or C) and (A or B) share [A, B], with subsets {},
							// {A}, {B}, {A,B}; {} goes as empty and {A,B} because it matches the
							// second disjunction's size, leaving {A} and {B}, so Q and R are never
							// empty.
							if (commonPart.size() == 0 || commonPart.size() == grandchildren1.size() || commonPart.size() == grandchildren2.size()) {
								commonParts.remove(commonPart);
								// Stepping k back after a removal stops the subset that shifted
								// into slot k from being skipped.
								k --;
							}
						}
						
						// Any subset left here means a non-trivial common part exists, so the
						// first one returns true.
						for (int k = 0; k < commonParts.size(); k ++) {
							ArrayList commonPart = (ArrayList) commonParts.get(k);
							ArrayList spec = new ArrayList();
							spec.add(orChild1);
							spec.add(orChild2);
							spec.add(commonPart);
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Repeats the search of canApplyTo but, instead of stopping, adds one RuleAppliesToDiDiAL per
	 * surviving common part of every pair, holding the conjunction, both disjunctions and the
	 * chosen P; a non-conjunction gives an empty list.
	 */
	public ArrayList getApplicationPossibilities(Diagram diagram) {
		ArrayList result = new ArrayList();
		if (! (diagram instanceof AndCompoundDiagram)) { return result; }
		AndCompoundDiagram acd = (AndCompoundDiagram) diagram;
		ArrayList children = acd.getChildren();
		for (int i = 0; i < children.size(); i ++) {
			Diagram child1 = (Diagram) children.get(i);
			if (child1 instanceof OrCompoundDiagram) {
				OrCompoundDiagram orChild1 = (OrCompoundDiagram) child1;
				ArrayList grandchildren1 = orChild1.getChildren();
				for (int j = i+1; j < children.size(); j ++) {
					Diagram child2 = (Diagram) children.get(j);
					if (child2 instanceof OrCompoundDiagram) {
						OrCompoundDiagram orChild2 = (OrCompoundDiagram) child2;
						ArrayList grandchildren2 = orChild2.getChildren();
						// check if there are any children in common
						ArrayList childrenInCommon = new ArrayList();
						boolean[] hasMatched = new boolean[grandchildren2.size()];
						for (int k = 0; k < hasMatched.length; k ++) {
							hasMatched[k] = false;
						}
						for (int k = 0; k < grandchildren1.size(); k ++) {
							Diagram gc1 = (Diagram) grandchildren1.get(k);
							for (int l = 0; l < grandchildren2.size(); l ++) {
								if (! hasMatched[l]) {
									Diagram gc2 = (Diagram) grandchildren2.get(l);
									if (gc1.equals(gc2)) {
										childrenInCommon.add(gc1);
										hasMatched[l] = true;
										break;
									}
								}
							}
						}
						// get all the subsets of this set and remove trivial ones
						ArrayList commonParts = Utilities.powerSet(childrenInCommon);
						for (int k = 0; k < commonParts.size(); k ++) {
							ArrayList commonPart = (ArrayList) commonParts.get(k);
							if (commonPart.size() == 0 || commonPart.size() == grandchildren1.size() || commonPart.size() == grandchildren2.size()) {
								commonParts.remove(commonPart);
								k --;
							}
						}
						
						for (int k = 0; k < commonParts.size(); k ++) {
							ArrayList commonPart = (ArrayList) commonParts.get(k);
							result.add(new RuleAppliesToDiDiAL(diagram,orChild1,orChild2,commonPart));
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Expects a spec as built by getApplicationPossibilities: d a conjunction, d1 and d2
	 * disjunctive children of it, others the common disjuncts P; any other spec type throws
	 * ClassCastException.
	 */
	public Diagram applyRule(RuleApplicationSpec applicationSpec) {
		RuleAppliesToDiDiAL radda = (RuleAppliesToDiDiAL) applicationSpec;
		AndCompoundDiagram acd = (AndCompoundDiagram) radda.d;
		ArrayList commonPart = radda.others;
		OrCompoundDiagram orChild1 = (OrCompoundDiagram) radda.d1;
		OrCompoundDiagram orChild2 = (OrCompoundDiagram) radda.d2;
		
		// remove common elements from child 1 (Q)
		ArrayList gChildren1 = (ArrayList) ((ArrayList) orChild1.getChildren()).clone();
		ArrayList childrenToRemove = new ArrayList();
		for (int j = 0; j < commonPart.size(); j ++) {
			Diagram d2 = (Diagram) commonPart.get(j);
			for (int i = 0; i < gChildren1.size(); i ++) {
				Diagram gc = (Diagram) gChildren1.get(i);
				// For each element of P only the first equal disjunct is recorded, the same
				// one-to-one matching used to find common parts.
				if (gc.equals(d2)) {
					childrenToRemove.add(gc);
					break;
				}
			}
		}
		gChildren1.removeAll(childrenToRemove);
		
		// remove common elements from child 2 (R)
		ArrayList gChildren2 = (ArrayList) ((ArrayList) orChild2.getChildren()).clone();
		childrenToRemove = new ArrayList();
		for (int j = 0; j < commonPart.size(); j ++) {
			Diagram d2 = (Diagram) commonPart.get(j);
			for (int i = 0; i < gChildren2.size(); i ++) {
				Diagram gc = (Diagram) gChildren2.get(i);
				if (gc.equals(d2)) {
					childrenToRemove.add(gc);
					break;
				}
			}
		}
		gChildren2.removeAll(childrenToRemove);
		
		// form ors
		Diagram ocd1;
		// A single leftover disjunct is used as it is, not wrapped in a one-child disjunction;
		// get(0) needs at least one to remain.
		if (gChildren1.size() > 1) {
			ocd1 = new OrCompoundDiagram(gChildren1, "Q");
		} else {
			ocd1 = (Diagram) gChildren1.get(0);
		}
		Diagram ocd2;
		if (gChildren2.size() > 1) {
			ocd2 = new OrCompoundDiagram(gChildren2, "R");
		} else {
			ocd2 = (Diagram) gChildren2.get(0);
		}
		ArrayList temp = new ArrayList();
		temp.add(ocd1);
		temp.add(ocd2);
		// With P = {A, B}, (A or B or C) and (A or B or D) gives Q = C and R = D, joined here as C
		// and D.
		AndCompoundDiagram acd2 = new AndCompoundDiagram(temp,"QandR");
		
		// add second element of or_or
		Diagram rest;
		// P follows the same one-element rule: P = {A} gives (Q and R) or A.
		if (commonPart.size() > 1) {
			rest = new OrCompoundDiagram(commonPart, "P");
		} else {
			rest = (Diagram) commonPart.get(0);
		}
		temp = new ArrayList();
		temp.add(acd2);
		temp.add(rest);
		OrCompoundDiagram QandR_or_P = new OrCompoundDiagram(temp,"QandR or P");
		
		// replace chosen parts with or_or
		ArrayList originalChildren = (ArrayList) ((ArrayList) acd.getChildren()).clone();
		originalChildren.remove(orChild1);
		originalChildren.remove(orChild2);
		originalChildren.add(QandR_or_P);
		
		// return diagram
		if (originalChildren.size() == 1) {
			return QandR_or_P;
		} else {
			return new AndCompoundDiagram(originalChildren, "outcome");
		}
	}
	
}
