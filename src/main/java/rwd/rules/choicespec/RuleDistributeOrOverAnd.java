/*
 * Rewrites a disjunction that holds a conjunction, turning P or (Q and R) into (P or Q) and (P or
 * R), where P is another child of the disjunction and Q and R split the conjunction's children
 * into two non-empty parts. canApplyTo and getApplicationPossibilities share one search over each
 * conjunctive child, each other child as P and each split; the first returns true at the first
 * hit, the second records every hit as a list [P, conjunction, Q's conjuncts]. applyRule reads
 * that list back in the same order, and instances come only through getRule.
 */
package rwd.rules.choicespec;

import java.util.ArrayList;

import rwd.abstractsyntax.spiderdiagram.AndCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.CompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.OrCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Utilities;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToDiagramAndDiagrams;

/**
 * Distributes Ors over Ands, according to:
 * or Por(QandR) ornl -> or (PorQandPorR) ornl
 *
 */
public class RuleDistributeOrOverAnd extends RuleWithChoice {
	
	private RuleDistributeOrOverAnd() {
		super("Por(QandR)or... -> ((PorQ)and(PorR))or...");
	}
	
	private static Rule example = null;
	public static Rule getRule() {
		if (example == null) {
			example = new RuleDistributeOrOverAnd();
		}
		return example;
	}
	
	public boolean isInvertible() { return true; }
	
	/**
	 * Checks to see if diagram is an Or Compound Diagram, with an And Compound 
	 * Diagram child.
	 */
	public boolean canApplyTo(Diagram diagram) {
		// Only a disjunction qualifies; other diagrams give false.
		if (! (diagram instanceof OrCompoundDiagram)) { return false; }
		OrCompoundDiagram ocd = (OrCompoundDiagram) diagram;
		ArrayList children = ocd.getChildren();
		for (int i = 0; i < children.size(); i ++) {
			Diagram child = (Diagram) children.get(i);
			if (child instanceof AndCompoundDiagram) {
				AndCompoundDiagram andChild = (AndCompoundDiagram) child;
                // P may be any other child; the clone keeps the diagram's own list unchanged while
                // the conjunction is dropped from the copy.
                ArrayList PCandidates = (ArrayList) children.clone();
                PCandidates.remove(andChild);
				ArrayList andChildren = andChild.getChildren();
				int numAndChildren = andChildren.size();
                
                // An empty conjunction has nothing to split and no first child to read, so it is
                // passed over.
                if (numAndChildren != 0) {
                    ArrayList QCandidates = Utilities.powerSet(andChildren);
                    Diagram qpart = (Diagram) andChildren.get(0);
                    ArrayList toRemove = new ArrayList();
                    for (int j = 0; j < QCandidates.size(); j ++) {
                        ArrayList QCandidate = (ArrayList) QCandidates.get(j);
                        // Keeping only non-empty, proper subsets that hold the first conjunct
                        // lists each split once: for A and B and C the kept Q sets are {A}, {A,B},
                        // {A,C}, so {B,C} as Q with {A} as R never appears; a one-child
                        // conjunction keeps none.
                        if (QCandidate.size() == 0 ||
                            QCandidate.size() == numAndChildren ||
                            (!QCandidate.contains(qpart))) {
                            toRemove.add(QCandidate);
                        }
                    }
                    QCandidates.removeAll(toRemove);
                    // So true needs another child in the disjunction and at least two conjuncts,
                    // and the first pair found returns.
                    for (int j = 0; j < PCandidates.size(); j ++) {
                        Diagram P = (Diagram) PCandidates.get(j);
                        for (int k = 0; k < QCandidates.size(); k ++) {
                            ArrayList Qchildren = (ArrayList) QCandidates.get(k);
                            return true;
                        }
                    }
				}
			}
		}
		return false;
	}
	
	public ArrayList getApplicationPossibilities(Diagram diagram) {
		ArrayList result = new ArrayList();
		if (! (diagram instanceof OrCompoundDiagram)) { return result; }
		OrCompoundDiagram ocd = (OrCompoundDiagram) diagram;
		ArrayList children = ocd.getChildren();
		for (int i = 0; i < children.size(); i ++) {
			Diagram child = (Diagram) children.get(i);
			if (child instanceof AndCompoundDiagram) {
				AndCompoundDiagram andChild = (AndCompoundDiagram) child;
                ArrayList PCandidates = (ArrayList) children.clone();
                PCandidates.remove(andChild);
				ArrayList andChildren = andChild.getChildren();
				int numAndChildren = andChildren.size();
                
                if (numAndChildren != 0) {
                    ArrayList QCandidates = Utilities.powerSet(andChildren);
                    Diagram qpart = (Diagram) andChildren.get(0);
                    ArrayList toRemove = new ArrayList();
                    for (int j = 0; j < QCandidates.size(); j ++) {
                        ArrayList QCandidate = (ArrayList) QCandidates.get(j);
                        if (QCandidate.size() == 0 ||
                            QCandidate.size() == numAndChildren ||
                            (!QCandidate.contains(qpart))) {
                            toRemove.add(QCandidate);
                        }
                    }
                    QCandidates.removeAll(toRemove);
                    for (int j = 0; j < PCandidates.size(); j ++) {
                        Diagram P = (Diagram) PCandidates.get(j);
                        for (int k = 0; k < QCandidates.size(); k ++) {
                            ArrayList Qchildren = (ArrayList) QCandidates.get(k);
                            // applyRule reads P at index 0, the conjunction at index 1 and Q's
                            // conjuncts after them, so this order must hold.
                            ArrayList spec = new ArrayList();
                            spec.add(P);
                            spec.add(andChild);
                            spec.addAll(Qchildren);
                            result.add(new RuleAppliesToDiagramAndDiagrams(diagram,spec));
                        }
                    }
				}
			}
		}
		return result;
	}
	
	public Diagram applyRule(RuleApplicationSpec applicationSpec) {
		RuleAppliesToDiagramAndDiagrams radd = 
			(RuleAppliesToDiagramAndDiagrams) applicationSpec;
		OrCompoundDiagram ocd = (OrCompoundDiagram) radd.d;
		// The clone leaves the stored choice unchanged, so the same spec can be applied again.
		ArrayList spec = (ArrayList) ((ArrayList) radd.others).clone();
		Diagram P = (Diagram) spec.get(0);
		CompoundDiagram andChild = (CompoundDiagram) spec.get(1);
		// remove takes the first equal element, so P and the conjunction come off the front,
		// leaving only Q's conjuncts.
		spec.remove(P);
		spec.remove(andChild);
		// rchildren = andChild.children - Qchildren
		ArrayList rchildren = (ArrayList) ((ArrayList) andChild.getChildren()).clone();
		// R is every conjunct not equal to one in Q: A and B and C with Q = {A} gives R = [B, C].
		rchildren.removeAll(spec);

		ArrayList PorQAL = new ArrayList();
		PorQAL.add(P);
		// Q is always wrapped in a conjunction, even with one conjunct.
		PorQAL.add(new AndCompoundDiagram(spec, "old"));
		Diagram PorQ = new OrCompoundDiagram(PorQAL, "PorQ");
		ArrayList PorRAL = new ArrayList();
		PorRAL.add(P);
		PorRAL.add(new AndCompoundDiagram(rchildren, "AC"));
		Diagram PorR = new OrCompoundDiagram(PorRAL, "PorR");
		ArrayList pair = new ArrayList();
		pair.add(PorQ);
		pair.add(PorR);
		Diagram PorQ_and_PorR = new AndCompoundDiagram(pair, "PorQ_and_PorR");
		
		// The new conjunction is appended after the remaining children, not put where P and the
		// conjunction stood.
		ArrayList originalChildren = (ArrayList) ((ArrayList) ocd.getChildren()).clone();
		originalChildren.remove(P);
		originalChildren.remove(andChild);
		originalChildren.add(PorQ_and_PorR);
		
		// If P and the conjunction were the only children, the new conjunction is returned alone
		// rather than in a one-child disjunction.
		if (originalChildren.size() > 1) {
			return new OrCompoundDiagram(originalChildren, "outcome");
		} else {
			return (Diagram) originalChildren.get(0);
		}
	}
}
