/*
 * Defines two recursive measures on spider diagrams, andNum and orNum, which count unitary
 * non-false diagrams joined by And or by Or, and uses them in main as an empirical check.
 * getMeasure clones its input and clears a shared history, then getMeasureAlteringD walks the
 * clone and strips unitary children from compounds as it counts them. main measures the first and
 * last diagram of many random one-step proofs, keeps the four values in static fields for the
 * comparison helpers, and reports steps whose measures moved.
 */
package rwd.rules.heuristics;

import java.util.ArrayList;
import java.util.HashMap;

import rwd.abstractsyntax.spiderdiagram.AndCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.CompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.DiagramFileUser;
import rwd.abstractsyntax.spiderdiagram.FalseDiagram;
import rwd.abstractsyntax.spiderdiagram.NotCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.OrCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.rules.Proof;
import rwd.rules.ProofGetterRandom;
import rwd.rules.Rule;
import rwd.rules.choicespec.RuleExcludedMiddle;
import rwd.rules.choicespec.RuleSplitSpider;
import rwd.rules.inputspec.RuleAddContour;
import rwd.rules.nospec.AndIdempotentRule;
import rwd.rules.nospec.OrIdempotentRule;

/**
 * Computes two measures of a diagram :
 * andNum(d), based on the number of unitary (non-false) diagrams and'ed with each-other,
 * orNum(d), based on the number of unitary (non-false) diagrams or'ed with each-other.
 *
 * main applies random single proof steps a great many times and reports
 * the steps for which these measures change.
 */
public class CompoundAnd_OrNumMeasure {
/**
 * Wrapper for getMeasureAlteringD : works on a clone of d, so d itself is left unchanged.
 */
public static int getMeasure(Diagram d, boolean isAnd) {
	// The history is shared static state, so each top-level call starts with an empty one,
	// including the nested getMeasure calls in the max/min branch.
	previousExamples.clear();
	return getMeasureAlteringD (d.getClone(), isAnd);
}

/**
 * Clones of every diagram entered since the last getMeasure call; meeting one again means the
 * recursion would cycle.
 */
private static ArrayList previousExamples=new ArrayList();

/**
 * Written by main for the current proof step and read only by the comparison helpers and
 * showreport.
 */
private static int andNumBefore;
private static int andNumAfter;
private static int orNumBefore;
private static int orNumAfter;
private static Diagram start, end;
/**
 * Get the andNum (isAnd) or orNum (!isAnd) measure of the Diagram d.
 * The children of d may be removed while computing it.
 */ 
private static int getMeasureAlteringD (Diagram d, boolean isAnd) {
// Stop if this diagram was already met : recursion would not end
	d.getClone();
	boolean repetition=false;
	int i=0;
	while (i<previousExamples.size()) {
		Diagram pe = (Diagram) previousExamples.get(i);
		if (pe.equals(d)) {
			repetition=true;
			break;
		}
		i++;
	}
	if (repetition) {
		System.out.println("stack overflow ahead");
		System.out.println("previous examples were "+previousExamples);
		System.out.println("this task is "+d);
		// A repeated diagram ends the whole JVM with status 0 after printing the history, rather
		// than throwing.
		System.exit(0);
	}
	previousExamples.add(d.getClone());
	// Debug tracing is switched off by this local; set it to true to print each branch and its
	// result.
	boolean isDebug=false;
	if (isAnd) { if (isDebug) { System.out.print("finding AndNum "); } }
	else       { if (isDebug) { System.out.print("finding OrNum ");  } }
	if (isDebug) { System.out.println("diagram is "+DiagramFileUser.toSaveString(d)); }
	
	// For andNum a false diagram counts as unbounded: it passes up through the one-child and mixed
	// branches and wins any max, but a min can still discard it.
	if (d instanceof FalseDiagram) { 
		if (isAnd) { 
			if (isDebug) { System.out.println("measure for "+d+" is infinity"); }
			// A false diagram gives MAX_VALUE for andNum; a compound above it keeps MAX_VALUE rather
			// than adding its unitary count to it.
			return Integer.MAX_VALUE;
		} else { 
			if (isDebug) { System.out.println("measure for "+d+" is 0"); }
			return 0;
		}
	} else if (d instanceof UnitaryDiagram) { 
		if (isDebug) { System.out.println("measure for "+d+" is 0"); }
		return 0; 
	} 
	else if (d instanceof NotCompoundDiagram) { 
		// Negation swaps the measure asked for: andNum of Not(P) is orNum of P, and the reverse.
		int result = getMeasureAlteringD ((Diagram)((NotCompoundDiagram) d).getChildren().get(0), !isAnd);
		if (isDebug) { System.out.println("measure for "+d+" is "+result); }
		return result;
	}
	else if (d instanceof CompoundDiagram) { if (isDebug) { System.out.println("example is compound"); }
		CompoundDiagram cd = (CompoundDiagram) d;
		ArrayList children = cd.getChildren();
		if (isDebug) { System.out.println("example has "+children.size()+" children"); }
	// count how many unitary diagrams are amongst the direct children of cd
		int numUnitary=0;
	// ArrayList to contain a list of the unitary diagrams, so at the end they
	// can be removed from children
		ArrayList toRemove=new ArrayList(); 
		for (int j=0; j<children.size(); j++) { Diagram child = (Diagram) children.get(j); 
			// False diagrams stay among the children, so they are measured recursively rather than
			// counted.
			if (child instanceof UnitaryDiagram && !(child instanceof FalseDiagram)) { toRemove.add(child); numUnitary++; } }
		if (isDebug) {
			System.out.println("example has "+numUnitary+" unitary children");
			System.out.println("before removal, have "+children.size()+" children"); 
		}
		// The branches below choose by how many non-unitary children remain; the call on cd itself
		// further down expects cd to be seen without the unitaries just removed.
		children.removeAll(toRemove);
		if (isDebug) {
			System.out.println("after, have "+children.size()+" children"); 
			System.out.println("cd's children are "+cd.getChildren()); 
		}
		// Only unitaries: if the compound matches the measure (And for andNum, Or for orNum), n
		// children give n-1, e.g. an And of three unitaries has andNum 2; a mismatched compound
		// gives 0.
		if (children.size()==0) {
			if ( (cd instanceof AndCompoundDiagram && isAnd) || (cd instanceof OrCompoundDiagram && !isAnd) ) {
				if (isDebug) { System.out.println("all children were unitary : return "+(numUnitary-1)); }
				return numUnitary - 1; 
			} else {
				if (isDebug) { System.out.println("all children were unitary : return 0"); }
				return 0; 
			}
		} else if (children.size()==1) { 
			Diagram remainingChild = (Diagram) children.get(0);
			int childMeasure = getMeasureAlteringD(remainingChild, isAnd);
			// Adding to Integer.MAX_VALUE would overflow to a negative int, so an unbounded child
			// measure is passed through unchanged; otherwise, e.g., two unitaries beside a child
			// measuring 1 give 3.
			int result = (childMeasure == Integer.MAX_VALUE) ? childMeasure : numUnitary + childMeasure;
			if (isDebug) { System.out.println("one non-unitary child : return "+result); }
			return result;
		} else if (numUnitary > 0) {
			// Several compound children plus some unitaries: measure cd again, now holding only
			// the compounds, and add the unitaries counted at this level.
			int childMeasure = getMeasureAlteringD(cd, isAnd);
			int result = (childMeasure == Integer.MAX_VALUE) ? childMeasure : numUnitary + childMeasure;
			if (isDebug) { System.out.println("more than one non-unitary child : return "+result); }
			return result;
		} else {
			if (isDebug) { System.out.println("has just "+children.size()+" compound children now"); }
			// No unitaries and at least two compounds: take off the first child and combine its
			// measure with either the single remaining child or cd holding the rest.
			Diagram child=(Diagram) children.get(0);
			children.remove(child);
			Diagram otherChild=(Diagram) children.get(0);
			// A compound of the measured kind takes the larger measure of its parts; the other
			// kind takes the smaller.
			if ( (isAnd && cd instanceof AndCompoundDiagram) 
			|| (!isAnd && cd instanceof OrCompoundDiagram) ) {
				if (isDebug) { System.out.println("do max"); }
				if (children.size()==1) {
					if (isDebug) { System.out.println("of the 2 children"); }
					// These calls go through getMeasure, so each part is cloned and gets a fresh
					// history.
					return Math.max(getMeasure(child,isAnd),getMeasure(otherChild,isAnd));
				} else {
					if (isDebug) { System.out.println("of the child and the rest"); }
					return Math.max(getMeasure(child,isAnd),getMeasure(cd,isAnd));
				}
			} else {
				if (isDebug) { System.out.println("do min"); }
				if (children.size()==1) {
					if (isDebug) { System.out.println("of the 2 children"); }
					return Math.min(getMeasure(child,isAnd),getMeasure(otherChild,isAnd));
				} else {
					if (isDebug) { System.out.println("of the child and the rest"); }
					return Math.min(getMeasure(child,isAnd),getMeasure(cd,isAnd));
				}
			}
		}
	} else {
		// Any diagram type not handled above is rejected.
		throw new IllegalArgumentException();
	}
}

/**
 * Comparison helpers over the before/after fields set in main; hasntGrown and hasntShrunk together
 * mean unchanged.
 */
private static boolean andNumUnchanged() {
	if (andNumHasntGrown() && andNumHasntShrunk()) {
		return true;
	} else {
		return false;
	}
}
private static boolean orNumUnchanged() {
	if (orNumHasntGrown() && orNumHasntShrunk()) {
		return true;
	} else {
		return false;
	}
}
private static boolean andNumHasntGrown() {
	if (andNumBefore >= andNumAfter) {
		return true;
	} else {
		return false;
	}
}
private static boolean orNumHasntGrown() {
	if (orNumBefore >= orNumAfter) {
		return true;
	} else {
		return false;
	}
}
private static boolean andNumHasntShrunk() {
	if (andNumAfter >= andNumBefore) {
		return true;
	} else {
		return false;
	}
}
private static boolean orNumHasntShrunk() {
	if (orNumAfter >= orNumBefore) {
		return true;
	} else {
		return false;
	}
}
/**
 * True when the measure moved by at most one in either direction, e.g. 3 to 4 or 3 to 2.
 */
private static boolean andNumHasntChangedByMoreThanOne() {
	if (Math.abs(andNumAfter-andNumBefore) <= 1) {
		return true;
	} else {
		return false;
	}
}
private static boolean orNumHasntChangedByMoreThanOne() {
	if (Math.abs(orNumAfter-orNumBefore) <= 1) {
		return true;
	} else {
		return false;
	}
}
/**
 * Prints the message, then the four measures of the last step.
 */
private static void showreport(String message) {
	System.out.println(message);
	System.out.println("andNumBefore "+andNumBefore);
	System.out.println("andNumAfter "+andNumAfter);
	System.out.println("orNumBefore "+orNumBefore);
	System.out.println("orNumAfter "+orNumAfter);
}

public static void main(String[] args) {
	HashMap resultsHM = new HashMap();
		// Each heuristic compound rule gets a zero counter keyed by its name; steps are tallied
		// under the name of the rule taken.
		ArrayList HRules = HeuristicProofWriter.compoundHRules;
		Rule[] rules = new Rule[ HRules.size() ];
		for (int i=0; i<HRules.size(); i++) { 
			rules[i]=(Rule) HRules.get(i); 
			resultsHM.put( rules[i].name, new Integer(0) );
		}
	// Three random proof generators are used in turn, one for each value of i modulo 3.
	ProofGetterRandom pgr1 = new ProofGetterRandom(2,3,2,1, rules);
	ProofGetterRandom pgr2 = new ProofGetterRandom(1,1,2,6, rules);
	ProofGetterRandom pgr3 = new ProofGetterRandom(0,3,2,2, rules);

	// 200000*5/2 is 500000 iterations, with progress printed every 10000.
	for (int i=0; i<200000*5/2; i++) {
		if (i%10000==0) System.out.println(""+i);
		Proof p = null;
		if (i%3==0) {
			p = pgr1.getProof(1);
		} else if (i%3==1) {
			p = pgr2.getProof(1);
		} else {
			p = pgr3.getProof(1);
		}
		// A proof with no steps is retried by decrementing i, so the loop still measures 500000
		// real steps.
		if (p.numSteps()==0) { i--; }
		else {
		start = p.getFirstDiagram();
		end = p.getLastDiagram();
		andNumBefore = getMeasure(start, true);
		orNumBefore = getMeasure(start, false);
		andNumAfter = getMeasure(end, true);
		orNumAfter = getMeasure(end, false);
		Rule r = p.getImminentRule();
		resultsHM.put(r.name, new Integer(((Integer) resultsHM.get(r.name)).intValue()+1));
		// Only steps that changed either measure are examined; for the five listed rule types the
		// report carries the rule's own text, and any other rule is flagged as unexpected.
		if (! (andNumUnchanged() && orNumUnchanged()) ) {
			if (r instanceof RuleAddContour) {
			// check for weaker stuff
				if (! (andNumHasntShrunk() && andNumHasntGrown() && andNumHasntChangedByMoreThanOne()
				&& orNumHasntShrunk() && orNumHasntGrown() && orNumHasntChangedByMoreThanOne()) ) {
					showreport(""+r);
				}
			} else if (r instanceof AndIdempotentRule) {
			// check for weaker stuff
				if (! (andNumHasntShrunk() && andNumHasntGrown() && andNumHasntChangedByMoreThanOne()
				&& orNumHasntShrunk() && orNumHasntGrown() && orNumHasntChangedByMoreThanOne()) ) {
					showreport(""+r);
				}
			} else if (r instanceof OrIdempotentRule) {
			// check for weaker stuff
				if (! (andNumHasntShrunk() && andNumHasntGrown() && andNumHasntChangedByMoreThanOne()
				&& orNumHasntShrunk() && orNumHasntGrown() && orNumHasntChangedByMoreThanOne()) ) {
					showreport(""+r);
				}
			} else if (r instanceof RuleSplitSpider) {
			// check for weaker stuff
				if (! (andNumHasntShrunk() && andNumHasntGrown() && andNumHasntChangedByMoreThanOne()
				&& orNumHasntShrunk() && orNumHasntGrown() && orNumHasntChangedByMoreThanOne()) ) {
					showreport(""+r);
				}
			} else if (r instanceof RuleExcludedMiddle) {
			// check for weaker stuff
				if (! (andNumHasntShrunk() && andNumHasntGrown() && andNumHasntChangedByMoreThanOne()
				&& orNumHasntShrunk() && orNumHasntGrown() && orNumHasntChangedByMoreThanOne()) ) {
					showreport(""+r);
				}
			} else {
				showreport(" unexpected change : "+r);
			}
		}
		}
	}
	System.out.println("");
	// Finally prints, for each rule, how many measured steps used it.
	for (int i=0; i<HRules.size(); i++) {
		Rule r = (Rule) HRules.get(i);
		System.out.println(""+resultsHM.get(r.name)+" "+r.name);
	}
}

}
