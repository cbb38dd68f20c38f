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
 * Reverse of distribution: two conjunctions in a disjunction that share conjuncts P are merged
 * into one conjunction of P and the disjunction of what is left of each.
 */
public class RuleDistributeMergeAnds extends RuleWithChoice
{
	private RuleDistributeMergeAnds()
	{
		super("(PandQ)or(PandR)or... -> (Pand(QorR))or...");
	}
	private static Rule example=null;
	/**
	 * Lazily created singleton; the check is unsynchronised.
	 */
	public static Rule getRule()
	{
		if (example==null) { example=new RuleDistributeMergeAnds(); };
		return example;
	}
	public boolean isInvertible() { return true; }
	public boolean canApplyTo(Diagram diagram)
	{
		if (!(diagram instanceof OrCompoundDiagram)) return false;
		OrCompoundDiagram ocd=(OrCompoundDiagram)diagram;
		ArrayList children=ocd.getChildren();
		int i=0;
		while (i<children.size())
		{
			Diagram child1=(Diagram)children.get(i);
			if (child1 instanceof AndCompoundDiagram)
			{
				AndCompoundDiagram andChild1=(AndCompoundDiagram)child1;
				ArrayList grandchildren1=andChild1.getChildren();
				// j starts after i, so each unordered pair of conjunction children is tried once.
				int j=i+1;
				while (j<children.size())
				{
					Diagram child2=(Diagram)children.get(j);
					if (child2 instanceof AndCompoundDiagram)
					{
						AndCompoundDiagram andChild2=(AndCompoundDiagram)child2;
						ArrayList grandchildren2=andChild2.getChildren();
						// Now find children in common.
						ArrayList childrenInCommon=new ArrayList();
						// Marks children of the second conjunction already paired, so a repeated
						// conjunct counts once per occurrence it actually has in both; with
						// [A,A,B] and [A,C], A is common once.
						boolean[] hasMatched=new boolean[grandchildren2.size()];
						for (int k=0; k<hasMatched.length; k++) { hasMatched[k]=false; }
						for (int k=0; k<grandchildren1.size(); k++)
						{
							Diagram gc1=(Diagram)grandchildren1.get(k);
							for (int l=0; l<grandchildren2.size(); l++)
							{
								if (!hasMatched[l])
								{
									Diagram gc2=(Diagram)grandchildren2.get(l);
									if (gc1.equals(gc2))
									{
										childrenInCommon.add(gc1);
										hasMatched[l]=true;
										break;
									}
								}
							}
						}
						// OK, got children in common. Now let's find the power set.
						ArrayList commonParts=Utilities.powerSet(childrenInCommon);
						// We should limit these commonParts to ones that are at least
						// one element in size, but smaller than either grandchildren1
						// or grandchildren2.
						for (int k=0; k<commonParts.size(); k++)
						{
							// Removing while indexing forward needs k-- so the element shifted
							// into slot k is not skipped.
							ArrayList commonPart=(ArrayList)commonParts.get(k);
							// A part equal in size to either conjunction would take all its
							// children and leave nothing for Q or R, so it is dropped; the empty
							// part gives no P.
							if (commonPart.size()==0 ||
								commonPart.size()==grandchildren1.size() ||
								commonPart.size()==grandchildren2.size())
							{ commonParts.remove(commonPart); k--; }
						}
						// Any proper commonPart means the rule applies.
						for (int k=0; k<commonParts.size(); k++)
						{
							return true;
						}
					}
					// Our search continues on the next child2.
					j++;
				}
			}
			// Our search continues on the next child1.
			i++;
		}
		return false;
	}
	public ArrayList getApplicationPossibilities(Diagram diagram)
	{
		ArrayList result=new ArrayList();
		if (!(diagram instanceof OrCompoundDiagram)) return result;
		OrCompoundDiagram ocd=(OrCompoundDiagram)diagram;
		ArrayList children=ocd.getChildren();
		int i=0;
		while (i<children.size())
		{
			Diagram child1=(Diagram)children.get(i);
			if (child1 instanceof AndCompoundDiagram)
			{
				AndCompoundDiagram andChild1=(AndCompoundDiagram)child1;
				ArrayList grandchildren1=andChild1.getChildren();
				int j=i+1;
				while (j<children.size())
				{
					Diagram child2=(Diagram)children.get(j);
					if (child2 instanceof AndCompoundDiagram)
					{
						AndCompoundDiagram andChild2=(AndCompoundDiagram)child2;
						ArrayList grandchildren2=andChild2.getChildren();
						// Now find children in common.
						ArrayList childrenInCommon=new ArrayList();
						boolean[] hasMatched=new boolean[grandchildren2.size()];
						for (int k=0; k<hasMatched.length; k++) { hasMatched[k]=false; }
						for (int k=0; k<grandchildren1.size(); k++)
						{
							Diagram gc1=(Diagram)grandchildren1.get(k);
							for (int l=0; l<grandchildren2.size(); l++)
							{
								if (!hasMatched[l])
								{
									Diagram gc2=(Diagram)grandchildren2.get(l);
									if (gc1.equals(gc2))
									{
										childrenInCommon.add(gc1);
										hasMatched[l]=true;
										break;
									}
								}
							}
						}
						// OK, got children in common. Now let's find the power set.
						ArrayList commonParts=Utilities.powerSet(childrenInCommon);
						// We should limit these commonParts to ones that are at least
						// one element in size, but smaller than either grandchildren1
						// or grandchildren2.
						for (int k=0; k<commonParts.size(); k++)
						{
							ArrayList commonPart=(ArrayList)commonParts.get(k);
							if (commonPart.size()==0 ||
								commonPart.size()==grandchildren1.size() ||
								commonPart.size()==grandchildren2.size())
							{ commonParts.remove(commonPart); k--; }
						}
						// OK, we've got proper commonParts. Let's return the
						// application possibilities.
						for (int k=0; k<commonParts.size(); k++)
						{
							ArrayList commonPart=(ArrayList)commonParts.get(k);
							// One choice per pair of conjunctions and per proper common part; a
							// pair with c shared conjuncts yields at most 2^c-2 choices.
							result.add(new RuleAppliesToDiDiAL(diagram,andChild1,andChild2,commonPart));
						}
					}
					// Our search continues on the next child2.
					j++;
				}
			}
			// Our search continues on the next child1.
			i++;
		}
		return result;
	}
	public Diagram applyRule(RuleApplicationSpec r)
	{
		RuleAppliesToDiDiAL radi=(RuleAppliesToDiDiAL)r;
		OrCompoundDiagram ocd=(OrCompoundDiagram)radi.d;
		Object commonPartObject=radi.others;
		ArrayList commonPart=(ArrayList)commonPartObject;
		AndCompoundDiagram andChild1=(AndCompoundDiagram)radi.d1;
		AndCompoundDiagram andChild2=(AndCompoundDiagram)radi.d2;
		// We need two new Anded diagrams, which contain from andChild1 all those
		// grandchildren except those present in commonPart, and from andChild2
		// all those except those in commonPart.
		ArrayList gChildren1=(ArrayList)andChild1.getChildren().clone();
		ArrayList childrenToRemove=new ArrayList();
		// Only the first equal child is removed per common entry, so a conjunct repeated in the
		// conjunction but common once keeps its other copies.
		for (int j=0; j<commonPart.size(); j++)
		{
			Diagram common=(Diagram)commonPart.get(j);
			for (int i=0; i<gChildren1.size(); i++)
			{
				Diagram gc=(Diagram)gChildren1.get(i);
				if (gc.equals(common)) { childrenToRemove.add(gc); break; }
			}
		}
		gChildren1.removeAll(childrenToRemove);
		ArrayList gChildren2=(ArrayList)andChild2.getChildren().clone();
		childrenToRemove=new ArrayList();
		for (int j=0; j<commonPart.size(); j++)
		{
			Diagram common=(Diagram)commonPart.get(j);
			for (int i=0; i<gChildren2.size(); i++)
			{
				Diagram gc=(Diagram)gChildren2.get(i);
				if (gc.equals(common)) { childrenToRemove.add(gc); break; }
			}
		}
		gChildren2.removeAll(childrenToRemove);
		// Let's now construct acd1 and acd2.
		Diagram acd1,acd2;
		// Assumes at least one child remains, which the size filter on common parts ensures; a
		// single remaining child is used directly rather than wrapped.
		if (gChildren1.size()>1)
		{
			acd1=new AndCompoundDiagram(gChildren1,"Q");
		}
		else
		{
			acd1=(Diagram)gChildren1.get(0);
		}
		if (gChildren2.size()>1)
		{
			acd2=new AndCompoundDiagram(gChildren2,"R");
		}
		else
		{
			acd2=(Diagram)gChildren2.get(0);
		}
		ArrayList temp=new ArrayList();
		temp.add(acd1);
		temp.add(acd2);
		OrCompoundDiagram ocd2=new OrCompoundDiagram(temp,"QorR");
		Diagram rest;
		// A single common conjunct is used as P directly instead of a one-child conjunction.
		if (commonPart.size()>1)
		{
			rest=new AndCompoundDiagram(commonPart,"P");
		}
		else
		{
			rest=(Diagram)commonPart.get(0);
		}
		temp=new ArrayList();
		temp.add(ocd2);
		temp.add(rest);
		AndCompoundDiagram QorR_and_P=new AndCompoundDiagram(temp,"QorR and P");
		ArrayList originalChildren=(ArrayList)ocd.getChildren().clone();
		// Pick one occurrence each of andChild1 and andChild2 to remove.
		boolean haveRemoved1=false;
		boolean haveRemoved2=false;
		ArrayList toRemove=new ArrayList();
		for (int i=0; i<originalChildren.size(); i++)
		{
			Diagram originalChild=(Diagram)originalChildren.get(i);
			if (!haveRemoved1 && originalChild.equals(andChild1))
				{ toRemove.add(originalChild); haveRemoved1=true; }
			else if (!haveRemoved2 && originalChild.equals(andChild2))
				{ toRemove.add(originalChild); haveRemoved2=true; }
		}
		// removeAll then drops every child equal to a marked one, so more equal copies than were
		// marked are removed too.
		originalChildren.removeAll(toRemove);
		originalChildren.add(QorR_and_P);
		// This should be an or with two ands or a QorR_and_P, depending on how
		// many children remain in the original ocd.
		if (originalChildren.size()==1) { return QorR_and_P; }
		else
		{
			Diagram result=new OrCompoundDiagram(originalChildren,"outcome");
			return result;
		}
	}
}
