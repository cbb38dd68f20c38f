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
 * Rewrites a conjunction holding a disjunction by splitting the disjunction's children into a Q
 * group and an R group and distributing one other conjunct P over both.
 */
public class RuleDistributeAndOverOr extends RuleWithChoice
{
	private RuleDistributeAndOverOr()
	{
		super("Pand(QorR)and... -> ((PandQ)or(PandR))and...");
	}
	private static Rule example=null;
	/**
	 * Lazily created singleton; the check is unsynchronised, so two threads calling at once may
	 * each build an instance.
	 */
	public static Rule getRule()
	{
		if (example==null) { example=new RuleDistributeAndOverOr(); };
		return example;
	}
	public boolean isInvertible() { return true; }
	public boolean canApplyTo(Diagram diagram)
	{
		// Only a conjunction can host the pattern; any other diagram answers false.
		if (!(diagram instanceof AndCompoundDiagram)) return false;
		AndCompoundDiagram acd=(AndCompoundDiagram)diagram;
		ArrayList children=acd.getChildren();
		int i=0;
		while (i<children.size())
		{
			Diagram child=(Diagram)children.get(i);
			if (child instanceof OrCompoundDiagram)
			{
				OrCompoundDiagram orChild=(OrCompoundDiagram)child;
				// P is picked from the other conjuncts, so the disjunction itself is taken out of
				// a copy of the children, leaving the diagram's own list untouched.
				ArrayList pCandidates=(ArrayList)children.clone();
				pCandidates.remove(orChild);
				ArrayList orChildren=orChild.getChildren();
				int numOrChildren=orChildren.size();
				// An empty disjunction has no split into Q and R, so it is skipped.
				if (numOrChildren!=0)
				{
					ArrayList qCandidates=Utilities.powerSet(orChildren);
					// Remove from qCandidates empty sets, ones with all elements
					// and ones that do not include the first element in orChildren.
					// The latter removes pairs of combinations that differ only in
					// that they classify a particular diagram inside or outside
					// those qChildren selected. It is basically symmetry breaking.
					Diagram qpart=(Diagram)orChildren.get(0);
					// With n disjuncts the power set holds 2^n subsets; dropping the empty one,
					// the full one and those without the first child leaves 2^(n-1)-1. For n=3
					// that is 3: {a}, {a,b}, {a,c}.
					ArrayList toRemove=new ArrayList();
					for (int j=0; j<qCandidates.size(); j++)
					{
						ArrayList qCandidate=(ArrayList)qCandidates.get(j);
						if (qCandidate.size()==0 ||
							qCandidate.size()==numOrChildren ||
							!qCandidate.contains(qpart))
						{ toRemove.add(qCandidate); }
					}
					qCandidates.removeAll(toRemove);
					// The first pairing of any P with any Q means the rule applies, so this
					// returns true as soon as both lists are non-empty.
					for (int j=0; j<pCandidates.size(); j++)
					{
						Diagram p=(Diagram)pCandidates.get(j);
						for (int k=0; k<qCandidates.size(); k++)
						{
							ArrayList qChildren=(ArrayList)qCandidates.get(k);
							return true;
						}
					}
				}
			}
			i++;
		}
		// No disjunction child, or one with fewer than two children, or no other conjunct to act
		// as P.
		return false;
	}
	public ArrayList getApplicationPossibilities(Diagram diagram)
	{
		// Every combination of disjunction, P and Q subset becomes one choice; the list is empty
		// when none exists.
		ArrayList result=new ArrayList();
		if (!(diagram instanceof AndCompoundDiagram)) return result;
		AndCompoundDiagram acd=(AndCompoundDiagram)diagram;
		ArrayList children=acd.getChildren();
		int i=0;
		while (i<children.size())
		{
			Diagram child=(Diagram)children.get(i);
			if (child instanceof OrCompoundDiagram)
			{
				OrCompoundDiagram orChild=(OrCompoundDiagram)child;
				ArrayList pCandidates=(ArrayList)children.clone();
				pCandidates.remove(orChild);
				ArrayList orChildren=orChild.getChildren();
				int numOrChildren=orChildren.size();
				if (numOrChildren!=0)
				{
					ArrayList qCandidates=Utilities.powerSet(orChildren);
					// Remove from qCandidates empty sets, ones with all elements
					// and ones that do not include the first element in orChildren.
					// The latter removes pairs of combinations that differ only in
					// that they classify a particular diagram inside or outside
					// those qChildren selected. It is basically symmetry breaking.
					Diagram qpart=(Diagram)orChildren.get(0);
					ArrayList toRemove=new ArrayList();
					for (int j=0; j<qCandidates.size(); j++)
					{
						ArrayList qCandidate=(ArrayList)qCandidates.get(j);
						if (qCandidate.size()==0 ||
							qCandidate.size()==numOrChildren ||
							!qCandidate.contains(qpart))
						{ toRemove.add(qCandidate); }
					}
					qCandidates.removeAll(toRemove);
					for (int j=0; j<pCandidates.size(); j++)
					{
						Diagram p=(Diagram)pCandidates.get(j);
						for (int k=0; k<qCandidates.size(); k++)
						{
							ArrayList qChildren=(ArrayList)qCandidates.get(k);
							// Spec layout that applyRule relies on: P at index 0, the disjunction
							// at index 1, then the Q children.
							ArrayList spec=new ArrayList();
							spec.add(p);
							spec.add(orChild);
							spec.addAll(qChildren);
							result.add(new RuleAppliesToDiagramAndDiagrams(diagram,spec));
						}
					}
				}
			}
			i++;
		}
		return result;
	}
	public RuleApplicationSpec findApplicableSpec(Diagram diagram)
	{
		// Same search as getApplicationPossibilities, but returns the first spec found, or null
		// when there is none.
		if (!(diagram instanceof AndCompoundDiagram)) return null;
		AndCompoundDiagram acd=(AndCompoundDiagram)diagram;
		ArrayList children=acd.getChildren();
		int i=0;
		while (i<children.size())
		{
			Diagram child=(Diagram)children.get(i);
			if (child instanceof OrCompoundDiagram)
			{
				OrCompoundDiagram orChild=(OrCompoundDiagram)child;
				ArrayList pCandidates=(ArrayList)children.clone();
				pCandidates.remove(orChild);
				ArrayList orChildren=orChild.getChildren();
				int numOrChildren=orChildren.size();
				if (numOrChildren!=0)
				{
					ArrayList qCandidates=Utilities.powerSet(orChildren);
					// Remove from qCandidates empty sets, ones with all elements
					// and ones that do not include the first element in orChildren.
					// The latter removes pairs of combinations that differ only in
					// that they classify a particular diagram inside or outside
					// those qChildren selected. It is basically symmetry breaking.
					Diagram qpart=(Diagram)orChildren.get(0);
					ArrayList toRemove=new ArrayList();
					for (int j=0; j<qCandidates.size(); j++)
					{
						ArrayList qCandidate=(ArrayList)qCandidates.get(j);
						if (qCandidate.size()==0 ||
							qCandidate.size()==numOrChildren ||
							!qCandidate.contains(qpart))
						{ toRemove.add(qCandidate); }
					}
					qCandidates.removeAll(toRemove);
					int j=0;
					while (j<pCandidates.size())
					{
						Diagram p=(Diagram)pCandidates.get(j);
						int k=0;
						// Runs at most once; the body always returns.
						while (k<qCandidates.size())
						{
							ArrayList qChildren=(ArrayList)qCandidates.get(k);
							ArrayList spec=new ArrayList();
							spec.add(p);
							spec.add(orChild);
							spec.addAll(qChildren);
							return new RuleAppliesToDiagramAndDiagrams(diagram,spec);
						}
						j++;
					}
				}
			}
			i++;
		}
		return null;
	}
	public Diagram applyRule(RuleApplicationSpec r)
	{
		RuleAppliesToDiagramAndDiagrams radd=(RuleAppliesToDiagramAndDiagrams)r;
		AndCompoundDiagram acd=(AndCompoundDiagram)radd.d;
		ArrayList spec=(ArrayList)radd.others.clone();
		Diagram p=(Diagram)spec.get(0);
		CompoundDiagram orChild=(CompoundDiagram)spec.get(1);
		// remove drops the first equal element, so if P equals some Q child only the first
		// occurrence goes; the rest is the Q set.
		spec.remove(p);
		spec.remove(orChild);
		ArrayList rchildren=(ArrayList)orChild.getChildren().clone();
		// removeAll drops every child equal to a Q member, so R is all disjuncts not in Q;
		// duplicates of a Q child leave R as well.
		rchildren.removeAll(spec);
		ArrayList pAndQList=new ArrayList();
		pAndQList.add(p);
		pAndQList.add(new OrCompoundDiagram(spec,"old"));
		Diagram pAndQ=new AndCompoundDiagram(pAndQList,"PandQ");
		ArrayList pAndRList=new ArrayList();
		pAndRList.add(p);
		pAndRList.add(new OrCompoundDiagram(rchildren,"RC"));
		Diagram pAndR=new AndCompoundDiagram(pAndRList,"PandR");
		ArrayList orOperands=new ArrayList();
		orOperands.add(pAndQ);
		orOperands.add(pAndR);
		Diagram pAndQOrPAndR=
			new OrCompoundDiagram(orOperands,"PandQ_or_PandR");
		// P and the disjunction are replaced by the new disjunction; if nothing else remains it is
		// returned alone rather than wrapped in a one-child conjunction.
		ArrayList originalChildren=(ArrayList)acd.getChildren().clone();
		originalChildren.remove(p);
		originalChildren.remove(orChild);
		originalChildren.add(pAndQOrPAndR);
		if (originalChildren.size()>1)
		{
			return new AndCompoundDiagram(originalChildren,"outcome");
		}
		else
		{
			return (Diagram)originalChildren.get(0);
		}
	}
}
