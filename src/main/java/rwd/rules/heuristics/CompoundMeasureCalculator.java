/*
 * Computes paired measures of spider diagrams (contour, zone, shaded-zone and spider lists, plus
 * And/Or and Not nesting counts) by walking the diagram tree recursively, and in main checks how
 * those measures move across single random proof steps. calcMeasuresList returns two slots: a leaf
 * fills both with the same list, a Not swaps its child's slots, and And and Or merge their
 * children with union or max in one slot and intersection or min in the other, each connective
 * using the opposite slots. calcCF and calcVF first normalise diagrams so that every non-false
 * leaf carries the same contours and zones before zones, shading and spiders are compared. main
 * stores the before and after results in static fields that the small predicate and report methods
 * read, so those methods only mean something after main has filled the fields for the current
 * proof.
 */
package rwd.rules.heuristics;

import java.util.ArrayList;
import java.util.HashMap;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.AndCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.CompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.DiagramFileUser;
import rwd.abstractsyntax.spiderdiagram.FalseDiagram;
import rwd.abstractsyntax.spiderdiagram.NotCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Spider;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.abstractsyntax.spiderdiagram.Utilities;
import rwd.rules.Proof;
import rwd.rules.ProofGetterRandom;
import rwd.rules.Rule;
import rwd.rules.application.RuleAppliesToZone;
import rwd.rules.application.RuleAppliesWithString;
import rwd.rules.choicespec.MergeConjunctionRule;
import rwd.rules.choicespec.MergeContradictionAvoidingFalseRule;
import rwd.rules.choicespec.RuleAddSpiderFoot;
import rwd.rules.choicespec.RuleAndAbsorbtion;
import rwd.rules.choicespec.RuleDMPullNotThroughAnd;
import rwd.rules.choicespec.RuleDMPullNotThroughOr;
import rwd.rules.choicespec.RuleDMPushNotThroughAnd;
import rwd.rules.choicespec.RuleDMPushNotThroughOr;
import rwd.rules.choicespec.RuleDeleteContourSimple;
import rwd.rules.choicespec.RuleDeleteShadedZone;
import rwd.rules.choicespec.RuleDeleteSpider;
import rwd.rules.choicespec.RuleDistributeAndOverOr;
import rwd.rules.choicespec.RuleDistributeOrOverAnd;
import rwd.rules.choicespec.RuleExcludedMiddle;
import rwd.rules.choicespec.RuleIntroduceShadedZone;
import rwd.rules.choicespec.RuleJoinSpiders;
import rwd.rules.choicespec.RuleOrAbsorbtion;
import rwd.rules.choicespec.RuleReverseAndIdempotent;
import rwd.rules.choicespec.RuleReverseExcludedMiddle;
import rwd.rules.choicespec.RuleReverseOrIdempotent;
import rwd.rules.choicespec.RuleSplitSpider;
import rwd.rules.choicespec.RuleUnshadeZone;
import rwd.rules.inputspec.RuleAddContour;
import rwd.rules.nospec.AndIdempotentRule;
import rwd.rules.nospec.InsertNotNotRule;
import rwd.rules.nospec.OrIdempotentRule;
import rwd.rules.nospec.RemoveNotNotRule;
import rwd.rules.nospec.RemoveNotRule;

/**
 * Each instance wraps one diagram node. Recursion builds a fresh calculator for every child
 * instead of passing nodes as parameters. The static fields are shared by all instances and by
 * main.
 */
public class CompoundMeasureCalculator
{


	/**
	 * The node whose measures are computed, stored as passed in and never reassigned.
	 */
	private Diagram d;
	
	
	/**
	 * Before and after measure lists for the current proof in main. A 1 in the name means slot 0
	 * of calcMeasuresList's result and a 2 means slot 1. The prefixes are c for contours, z for
	 * zones, s for shaded zones and sp for spiders. They hold only the most recent proof's values.
	 */
	private static ArrayList c1Before;
	private static ArrayList c1After;
	private static ArrayList c2Before;
	private static ArrayList c2After;
	private static ArrayList z1Before;
	private static ArrayList z1After;
	private static ArrayList z2Before;
	private static ArrayList z2After;
	private static ArrayList s1Before;
	private static ArrayList s1After;
	private static ArrayList s2Before;
	private static ArrayList s2After;
	private static ArrayList sp1Before;
	private static ArrayList sp1After;
	private static ArrayList sp2Before;
	private static ArrayList sp2After;
	/**
	 * The and fields take slot 0 and the or fields slot 1 of calcMeasuresNum("AndOrNum"), for the
	 * first and last diagram of the proof.
	 */
	private static int andBefore;
	private static int andAfter;
	private static int orBefore;
	private static int orAfter;
	/**
	 * The first and last diagram of the current proof, printed by the diagram report methods.
	 */
	private static Diagram start;
	private static Diagram end;
	
	
	public CompoundMeasureCalculator(Diagram d)
	{
		this.d = d;
	}
	
	
	/**
	 * Returns the diagram expr of cf //\\ context from the perspective of cf.
	 * That means contours that were present in the context but not in cf are added
	 * back in to what is returned.
	 */
	public static Diagram calcCF(Diagram cf, Diagram context)
	{
		// from the leaves of cf and context,
		// generate a list of the different contours
		ArrayList leaves = new ArrayList();
		// Contours from both diagrams are merged without duplicates using contains, that is
		// equals, in order of first appearance with cf's leaves first.
		leaves.addAll(cf.getUnitaryParts());
		leaves.addAll(context.getUnitaryParts());
		ArrayList allContours = new ArrayList();
		for (int i = 0; i < leaves.size(); i++)
		{
			ArrayList theseContours = ((UnitaryDiagram) leaves.get(i)).getCloneOfContourSet();
			for (int j = 0; j < theseContours.size(); j++)
			{
				Contour c = (Contour) theseContours.get(j);
				if (!allContours.contains(c)) allContours.add(c);
			}
		}
		
		
		// while some leaf of cf isn't a false unitary,
		// and doesn't contain all the contours,
		boolean cFinished = false;
		// Each pass adds at most one contour and then restarts, because cf is replaced by the
		// rule's result and the old leaf list no longer belongs to it. The loop stops on the first
		// pass that finds no non-false leaf lacking a contour. Example: cf leaves {A} and {A,B}
		// with context leaf {C} give allContours [A,B,C]. The passes add B then C to the first
		// leaf, then C to the second, and a fourth pass finds nothing to add.
		while (!cFinished)
		{
			cFinished = true;
			ArrayList parts = cf.getUnitaryParts();
			for (int i = 0; i < parts.size(); i++)
			{
				UnitaryDiagram leaf = (UnitaryDiagram) parts.get(i);
				// False leaves are skipped, so they never receive contours and cannot keep the
				// loop running.
				if (leaf instanceof FalseDiagram) continue;
				ArrayList contours = leaf.getCloneOfContourSet();
				ArrayList otherCs = (ArrayList) allContours.clone();
				otherCs.removeAll((ArrayList) contours.clone());
				
				// add in the missing contours
				if (otherCs.size() > 0)
				{
					cFinished = false;
					Contour toAdd = (Contour) otherCs.get(0);
					// The leaf is named by object and the contour by its toString form. The
					// diagram the rule returns replaces cf for the next pass.
					cf = RuleAddContour.getRule().applyRuleToPart
						(cf, new RuleAppliesWithString(leaf, toAdd.toString()));
					break;
				}
			}
		}
		
		return cf;
	}
	
	
	
	
	
	/**
	 * Returns the diagram with VF(vf) shaded into every leaf of vf.
	 */
	public static Diagram calcVF(Diagram vf)
	{
		// The full contour set is read from the first leaf only, so all leaves are taken to share
		// it. main only passes calcCF output here, where every non-false leaf has been given every
		// contour.
		ArrayList allContours = ((UnitaryDiagram) vf.getUnitaryParts().get(0)).getCloneOfContourSet();
		ArrayList allZones = UnitaryDiagram.allPossibleZones(allContours);
		
		// while some leaf of vf is not a false unitary
		// and doesn't contain all the zones,
		boolean vFinished = false;
		// This uses the same one-step-then-restart scheme as calcCF. Each pass introduces one
		// missing zone, shaded, into the first non-false leaf lacking one, so every such leaf ends
		// with all zones over the contours and each added zone shaded.
		while (!vFinished)
		{
			vFinished = true;
			ArrayList parts = vf.getUnitaryParts();
			for (int i = 0; i < parts.size(); i++)
			{
				UnitaryDiagram leaf = (UnitaryDiagram) parts.get(i);
				if (leaf instanceof FalseDiagram) continue;
				ArrayList zones = leaf.getCloneOfZoneSet();
				ArrayList otherZones = (ArrayList) allZones.clone();
				otherZones.removeAll(zones);
				
				// add in the shading
				if (otherZones.size() > 0)
				{
					vFinished = false;
					Zone toAdd = (Zone) otherZones.get(0);
					vf = RuleIntroduceShadedZone.getRule().applyRuleToPart
						(vf, new RuleAppliesToZone(leaf, toAdd));
					break;
				}
			}
		}
		
		return vf;
	}
	
	
	
	/**
	 * Returns two lists for this node. type must be "Contour", "Zone", "Shading" or "Spiders". It
	 * throws ContainsFalseException if this node, or any node the recursion reaches, is a
	 * FalseDiagram, so one false leaf anywhere voids the whole measure.
	 */
	public ArrayList[] calcMeasuresList(String type) throws ContainsFalseException
	{
		ArrayList list1 = null;
		ArrayList list2 = null;
		boolean isDebug = false;
		// The false test must come before the unitary one. Leaves from getUnitaryParts are cast to
		// UnitaryDiagram and then tested for FalseDiagram elsewhere in this class, so a false leaf
		// would also pass the unitary test.
		if (this.d instanceof FalseDiagram)
		{
			throw new ContainsFalseException();
		}
		else if (this.d instanceof UnitaryDiagram)
		{
			ArrayList list = null;
			if (type.equals("Contour"))
				list = ((UnitaryDiagram) this.d).getCloneOfContourSet();
			else if (type.equals("Zone"))
				list = ((UnitaryDiagram) this.d).getCloneOfZoneSet();
			else if (type.equals("Shading"))
				list = ((UnitaryDiagram) this.d).getCloneOfShadedZones();
			else if (type.equals("Spiders"))
			{
				list = ((UnitaryDiagram) this.d).getSpiders();
			}
			// Each slot gets its own shallow copy, so the two slots are distinct lists.
			list1 = (ArrayList) list.clone();
			list2 = (ArrayList) list.clone();
		}
		else if (this.d instanceof NotCompoundDiagram)
		{
			// A Not takes its single child's result with the slots swapped. Example: an And of
			// leaves [A] and [B] gives slot 0 [A,B] and slot 1 []. A Not over that And gives slot
			// 0 [] and slot 1 [A,B].
			CompoundMeasureCalculator cmc = new CompoundMeasureCalculator((Diagram) ((NotCompoundDiagram)
				d).getChildren().get(0));
			ArrayList[] result = cmc.calcMeasuresList(type);
			list1 = result[1];
			list2 = result[0];
		}
		else if (d instanceof CompoundDiagram)
		{
			CompoundDiagram cd = (CompoundDiagram) d;
			ArrayList children = cd.getChildren();
			// Each child's slot 0 goes into list1s and its slot 1 into list2s, in child order.
			ArrayList list1s = new ArrayList();
			ArrayList list2s = new ArrayList();
			for (int i = 0; i < children.size(); i++)
			{
				CompoundMeasureCalculator cmc = new CompoundMeasureCalculator((Diagram) children.get(i));
				ArrayList[] result = cmc.calcMeasuresList(type);
				list1s.add(result[0]);
				list2s.add(result[1]);
			}
			// Spiders are combined by count per region instead of by set operations, since several
			// spiders can share one habitat.
			if (type.equals("Spiders"))
			{
				list1 = new ArrayList();
				list2 = new ArrayList();
				// Every region is a subset of the zones of all the leaves together, so every
				// spider habitat can be matched by some region. The power set
				// grows as 2^n, so 4 zones give 16 regions and 10 zones give 1024.
				ArrayList allZones = new ArrayList();
				ArrayList allLeaves = cd.getUnitaryParts();
				for (int p = 0; p < allLeaves.size(); p++)
				{
					ArrayList leafZones = ((UnitaryDiagram) allLeaves.get(p)).getCloneOfZoneSet();
					for (int q = 0; q < leafZones.size(); q++)
						if (!allZones.contains(leafZones.get(q))) allZones.add(leafZones.get(q));
				}
				ArrayList allRegions = Utilities.powerSet(allZones);
				for (int j = 0; j < allRegions.size(); j++)
				{
					// For each region, each child's spiders are counted when their habitat equals
					// the region exactly, tested by mutual containsAll, so order and repeats
					// inside a habitat list do not matter.
					ArrayList region = (ArrayList) allRegions.get(j);
					int maxNum = 0;
					int minNum = Integer.MAX_VALUE;
					for (int i = 0; i < list1s.size(); i++)
					{
						int numHere = 0;
						ArrayList spiders = (ArrayList) list1s.get(i);
						for (int k = 0; k < spiders.size(); k++)
						{
							Spider s = (Spider) spiders.get(k);
							ArrayList hab = s.getHabitat();
							if (hab.containsAll(region) && region.containsAll(hab)) numHere++;
						}
						if (numHere > maxNum) {
							maxNum = numHere;
						}  
						if (numHere < minNum) {
							minNum = numHere;
						}
					}
					// In slot 0 an And keeps the largest per-child count and an Or the smallest.
					// The spiders are new objects built from the region, not copied from a child.
					// Example: two spiders in {z} in the first child and one in the second give an
					// And two spiders in {z} and an Or one.
					if (d instanceof AndCompoundDiagram)
					{
						for (int i = 0; i < maxNum; i++)
							list1.add(new Spider(region));
					}
					else // == OrCD
					{
						for (int i = 0; i < minNum; i++)
							list1.add(new Spider(region));
					}
					
					// The counters are reset and the same count is taken over slot 1, where the
					// roles flip: an And keeps the smallest count and an Or the largest.
					maxNum = 0;
					minNum = Integer.MAX_VALUE;
					for (int i = 0; i < list2s.size(); i++)
					{
						int numHere = 0;
						ArrayList spiders = (ArrayList) list2s.get(i);
						for (int k = 0; k < spiders.size(); k++)
						{
							Spider s = (Spider) spiders.get(k);
							ArrayList hab = s.getHabitat();
							if (hab.containsAll(region) && region.containsAll(hab)) numHere++;
						}
						
						if (numHere > maxNum) maxNum = numHere;
						if (numHere < minNum) minNum = numHere;
					}
					if (d instanceof AndCompoundDiagram)
					{
						for (int i = 0; i < minNum; i++)
							list2.add(new Spider(region));
					}
					else // == OrCD
					{
						for (int i = 0; i < maxNum; i++)
							list2.add(new Spider(region));
					}
				}
			}
			else
			{
				// For the other types, an And takes the union of slot 0 and the intersection of
				// slot 1, and an Or does the reverse.
				if (d instanceof AndCompoundDiagram)
				{
					list1 = union(list1s);
					list2 = intersection(list2s);
				}
				else // == OrCD
				{
					list1 = intersection(list1s);
					list2 = union(list2s);
				}
			}
		}
		
		return new ArrayList[]{list1,list2};
	}
	
	
	/**
	 * Merges the lists in order, keeping the first occurrence of each element by equals. Example:
	 * [A,B] and [B,C] give [A,B,C]. An empty outer list gives an empty result.
	 */
	private ArrayList union(ArrayList lists)
	{
		ArrayList result = new ArrayList();
		for (int j = 0; j < lists.size(); j++)
		{
			ArrayList set = (ArrayList) lists.get(j);
			for (int i = 0; i < set.size(); i++)
			{
				Object o = set.get(i);
				if (!result.contains(o))
					result.add(o);
			}
		}
		return result;
	}
	
	
	/**
	 * Keeps, in the first list's order, each element of the first list that every other list also
	 * contains. Example: [A,B,C] and [C,A] give [A,C]. The outer list must not be empty, because
	 * lists.get(0) is read unconditionally. With a single list, its elements come back unchanged,
	 * repeats included.
	 */
	private ArrayList intersection(ArrayList lists)
	{
		ArrayList result = new ArrayList();
		ArrayList firstChildSet = (ArrayList) lists.get(0);
		for (int i = 0; i < firstChildSet.size(); i++)
		{
			Object o = firstChildSet.get(i);
			boolean isEverywhere = true;
			for (int j = 1; j < lists.size(); j++)
			{
				if (!((ArrayList) lists.get(j)).contains(o))
				{
					isEverywhere = false;
					break;
				}
			}
			if (isEverywhere)
				result.add(o);
		}
		return result;
	}
	
	
	/**
	 * @param type "AndOrNum" or "NotNum"
	 */
	public int[] calcMeasuresNum(String type) throws ContainsFalseException
	{
		int n1 = 0;
		int n2 = 0;
		boolean isDebug = false;
		if (d instanceof FalseDiagram)
		{
			throw new ContainsFalseException();
		}
		else if (d instanceof UnitaryDiagram)
		{
			// A leaf scores (0,0) for AndOrNum and (0,1) for NotNum.
			if (type.equals("AndOrNum")) { n1 = 0; n2 = 0; }
			else if (type.equals("NotNum")) { n1 = 0; n2 = 1; }
		}
		else if (d instanceof NotCompoundDiagram)
		{
			Diagram child = (Diagram) ((NotCompoundDiagram) this.d).getChildren().get(0);
			CompoundMeasureCalculator cmc = new CompoundMeasureCalculator(child);
			int[] result = cmc.calcMeasuresNum(type);
			// For AndOrNum a Not swaps its child's two counts.
			if (type.equals("AndOrNum"))
			{
				n1 = result[1];
				n2 = result[0];
			}
			else if (type.equals("NotNum"))
			{
				// For NotNum, a Not directly over a leaf scores (1,0). Over anything else it adds
				// one to each of the child's swapped counts, so a child scoring (2,1) gives (2,3).
				if (child instanceof UnitaryDiagram) {
					n1 = 1;
					n2 = 0;
				}
				else {
					n1 = 1+result[1];
					n2 = 1+result[0];
				}
			}
		}
		else if (d instanceof CompoundDiagram)
		{
			CompoundDiagram cd = (CompoundDiagram) d;
			// The child list is cloned so that removing the unitary children below edits only this
			// copy.
			ArrayList children = (ArrayList) cd.getChildren().clone();
			if (type.equals("AndOrNum"))
			{
				ArrayList unitaryChildren = new ArrayList();
				for (int i = 0; i < children.size(); i++)
				{
					// This loop variable shadows the field d only inside the loop. The instanceof
					// tests after the loop still look at this calculator's own diagram.
					Diagram d = (Diagram) children.get(i);
					if (isUnitaryOrNotNotNotUnitaryETC(d))
					{
						unitaryChildren.add(d);
					}
				}
				// Only the remaining non-unitary children get their own calculator.
				children.removeAll(unitaryChildren);
				int[] n1Cs = new int[children.size()];
				int[] n2Cs = new int[children.size()];
				for (int i = 0; i < children.size(); i++)
				{
					CompoundMeasureCalculator cmc = new CompoundMeasureCalculator((Diagram) children.get(i));
					int[] result = cmc.calcMeasuresNum(type);
					n1Cs[i] = result[0];
					n2Cs[i] = result[1];
				}
				// In an And, slot 0 is the largest slot 0 among non-unitary children plus one per
				// unitary child; with only unitary children it is their count minus one. Slot 1 is
				// 0 as soon as any child is unitary, else the smallest slot 1 among the children.
				// Example: in And(U, Or(U1,U2)) the Or scores (0,1), so the And scores (0+1, 0) =
				// (1,0). An And of three leaves scores (2,0).
				if (d instanceof AndCompoundDiagram)
				{
					if (children.size() != 0)
					{
						int max = 0;
						for (int i = 0; i < n1Cs.length; i++)
							if (n1Cs[i] > max) max = n1Cs[i];
						n1 = max + unitaryChildren.size();
					}
					else n1 = unitaryChildren.size() -1;
					
					if (unitaryChildren.size() > 0)
						n2 = 0;
					else
					{
						int min = Integer.MAX_VALUE;
						for (int i = 0; i < n2Cs.length; i++)
							if (n2Cs[i] < min) min = n2Cs[i];
						n2 = min;
					}
				}
				else // == OrCD
				{
					if (children.size() != 0)
					{
						int max = 0;
						for (int i = 0; i < n2Cs.length; i++)
							if (n2Cs[i] > max) max = n2Cs[i];
						n2 = max + unitaryChildren.size();
					}
					else n2 = unitaryChildren.size() - 1;
					
					if (unitaryChildren.size() > 0)
						n1 = 0;
					else
					{
						int min = Integer.MAX_VALUE;
						for (int i = 0; i < n1Cs.length; i++)
							if (n1Cs[i] < min) min = n1Cs[i];
						n1 = min;
					}
				}
			}
			else if (type.equals("NotNum"))
			{
				// NotNum recurses into every child, unitary or not. An And keeps the largest slot
				// 0 and the smallest slot 1 of its children; an Or keeps the largest slot 1 and
				// the smallest slot 0.
				int[] n1Cs = new int[children.size()];
				int[] n2Cs = new int[children.size()];
				for (int i = 0; i < children.size(); i++)
				{
					CompoundMeasureCalculator cmc = new CompoundMeasureCalculator((Diagram) children.get(i));
					int[] result = cmc.calcMeasuresNum(type);
					n1Cs[i] = result[0];
					n2Cs[i] = result[1];
				}
				if (d instanceof AndCompoundDiagram)
				{
					int max = 0;
					for (int i = 0; i < n1Cs.length; i++)
						if (n1Cs[i] > max) max = n1Cs[i];
					n1 = max;
					int min = Integer.MAX_VALUE;
					for (int i = 0; i < n2Cs.length; i++)
						if (n2Cs[i] < min) min = n2Cs[i];
					n2 = min;
				}
				else // == OrCD
				{
					int max = 0;
					for (int i = 0; i < n2Cs.length; i++)
						if (n2Cs[i] > max) max = n2Cs[i];
					n2 = max;
					int min = Integer.MAX_VALUE;
					for (int i = 0; i < n1Cs.length; i++)
						if (n1Cs[i] < min) min = n1Cs[i];
					n1 = min;
				}
			}
		}
		
		return new int[]{n1,n2};
	}
	
	
	
	
	/**
	 * Unchanged means equal as sets, each list containing all of the other. Order and repeats are
	 * ignored, so [A,A] against [A] counts as unchanged.
	 */
	private static boolean c1Unchanged()
	{
		if (c1HasntGrown() && c1HasntShrunk()) return true; else return false;
	}
	
	
	private static boolean c2Unchanged()
	{
		if (c2HasntGrown() && c2HasntShrunk()) return true; else return false;
	}
	
	
	/**
	 * Not grown means every element of the after list is already in the before list.
	 */
	private static boolean c1HasntGrown()
	{
		return c1Before.containsAll(c1After);
	}
	
	
	private static boolean c2HasntGrown()
	{
		return c2Before.containsAll(c2After);
	}
	
	
	/**
	 * Not shrunk means every element of the before list is still in the after list.
	 */
	private static boolean c1HasntShrunk()
	{
		return c1After.containsAll(c1Before);
	}
	
	
	private static boolean c2HasntShrunk()
	{
		return c2After.containsAll(c2Before);
	}
	
	
	/**
	 * Only the sizes are compared, so [A] becoming [B] is a change of 0 and passes.
	 */
	private static boolean c1HasntChangedByMoreThanOne()
	{
		if (Math.abs(c1After.size() - c1Before.size()) <= 1) return true; else return false;
	}


	private static boolean c2HasntChangedByMoreThanOne()
	{
		if (Math.abs(c2After.size() - c2Before.size()) <= 1) return true; else return false;
	}
	
	
	
	
	/**
	 * These are the same four tests as for contours, applied to the zone lists.
	 */
	private static boolean z1Unchanged()
	{
		if (z1HasntGrown() && z1HasntShrunk()) return true; else return false;
	}
	
	
	private static boolean z2Unchanged()
	{
		if (z2HasntGrown() && z2HasntShrunk()) return true; else return false;
	}
	
	
	private static boolean z1HasntGrown()
	{
		return z1Before.containsAll(z1After);
	}
	
	
	private static boolean z2HasntGrown()
	{
		return z2Before.containsAll(z2After);
	}
	
	
	private static boolean z1HasntShrunk()
	{
		return z1After.containsAll(z1Before);
	}
	
	
	private static boolean z2HasntShrunk()
	{
		return z2After.containsAll(z2Before);
	}
	
	
	private static boolean z1HasntChangedByMoreThanOne()
	{
		if (Math.abs(z1After.size() - z1Before.size()) <= 1) return true; else return false;
	}


	private static boolean z2HasntChangedByMoreThanOne()
	{
		if (Math.abs(z2After.size() - z2Before.size()) <= 1) return true; else return false;
	}
	
	
	

	/**
	 * These are the same four tests again, applied to the shaded-zone lists.
	 */
	private static boolean s1Unchanged()
	{
		if (s1HasntGrown() && s1HasntShrunk()) return true; else return false;
	}
	
	
	private static boolean s2Unchanged()
	{
		if (s2HasntGrown() && s2HasntShrunk()) return true; else return false;
	}
	
	
	private static boolean s1HasntGrown()
	{
		return s1Before.containsAll(s1After);
	}
	
	
	private static boolean s2HasntGrown()
	{
		return s2Before.containsAll(s2After);
	}
	
	
	private static boolean s1HasntShrunk()
	{
		return s1After.containsAll(s1Before);
	}
	
	
	private static boolean s2HasntShrunk()
	{
		return s2After.containsAll(s2Before);
	}
	
	
	private static boolean s1HasntChangedByMoreThanOne()
	{
		if (Math.abs(s1After.size() - s1Before.size()) <= 1) return true; else return false;
	}


	private static boolean s2HasntChangedByMoreThanOne()
	{
		if (Math.abs(s2After.size() - s2Before.size()) <= 1) return true; else return false;
	}
	
	
	
	

	/**
	 * The spider versions use containsAllSpiders instead of containsAll, so repeated habitats are
	 * counted.
	 */
	private static boolean sp1Unchanged()
	{
		if (sp1HasntGrown() && sp1HasntShrunk()) return true; else return false;
	}
	
	
	private static boolean sp2Unchanged()
	{
		if (sp2HasntGrown() && sp2HasntShrunk()) return true; else return false;
	}
	
	
	private static boolean sp1HasntGrown()
	{
		return containsAllSpiders(sp1Before, sp1After);
	}
	
	
	/**
	 * Checks that each spider in required can be paired with a distinct spider in available whose
	 * habitat is the same as a set. Both lists are cloned first, so the static before and after
	 * lists stay intact while matched spiders are removed. Example: two required spiders in {z}
	 * and one available spider in {z} give false, because the single match is used up by the
	 * first. Habitats are compared rather than Spider objects, since compound diagrams produce
	 * newly built Spider objects.
	 */
	private static boolean containsAllSpiders(ArrayList available, ArrayList required)
	{
		required = (ArrayList) required.clone();
		available = (ArrayList) available.clone();
		while (required.size() > 0)
		{
			Spider spider = (Spider) required.get(0);
			// remove works by equals, and index 0 is the first candidate, so this drops the spider
			// just taken.
			required.remove(spider);
			boolean found = false;
			for (int j = 0; j < available.size(); j++)
			{
				Spider other = (Spider) available.get(j);
				if (spider.getHabitat().containsAll(other.getHabitat())) {
					if (other.getHabitat().containsAll(spider.getHabitat())) {
						available.remove(other);
						found = true;
						break;
					}
				}
			}
			if (!found) return false;
		}
		return true;
	}
	
	
	private static boolean sp2HasntGrown()
	{
		return containsAllSpiders(sp2Before, sp2After);
	}
	
	
	private static boolean sp1HasntShrunk()
	{
		return containsAllSpiders(sp1After, sp1Before);
	}
	
	
	private static boolean sp2HasntShrunk()
	{
		return containsAllSpiders(sp2After, sp2Before);
	}
	
	
	/**
	 * Only the list sizes are compared here.
	 */
	private static boolean sp1HasntChangedByMoreThanOne()
	{
		if (Math.abs(sp1After.size() - sp1Before.size()) <= 1) return true; else return false;
	}


	private static boolean sp2HasntChangedByMoreThanOne()
	{
		if (Math.abs(sp2After.size() - sp2Before.size()) <= 1) return true; else return false;
	}
	
	
	

	
	
	/**
	 * The And and Or tests compare counts directly: grown means after exceeds before, and shrunk
	 * means after falls below before.
	 */
	private static boolean andUnchanged()
	{
		if (andHasntGrown() && andHasntShrunk()) return true; else return false;
	}
	
	
	private static boolean orUnchanged()
	{
		if (orHasntGrown() && orHasntShrunk()) return true; else return false;
	}
	
	
	private static boolean andHasntGrown()
	{
		if (andBefore >= andAfter) return true; else return false;
	}
	
	
	private static boolean orHasntGrown()
	{
		if (orBefore >= orAfter) return true; else return false;
	}
	
	
	private static boolean andHasntShrunk()
	{
		if (andAfter >= andBefore) return true; else return false;
	}
	
	
	private static boolean orHasntShrunk()
	{
		if (orAfter >= orBefore) return true; else return false;
	}
	
	
	/**
	 * A move of one in either direction passes, so 2 to 3 passes and 2 to 4 fails.
	 */
	private static boolean andHasntChangedByMoreThanOne()
	{
		if (Math.abs(andAfter - andBefore) <= 1) return true; else return false;
	}


	private static boolean orHasntChangedByMoreThanOne()
	{
		if (Math.abs(orAfter - orBefore) <= 1) return true; else return false;
	}
	
	
	
	
	/**
	 * Prints the message, both diagrams in save-string form and the contour lists. It reads the
	 * static fields, so it is only valid after main has filled them.
	 */
	private static void showCreport(String message)
	{
		System.out.println(message);
		System.out.println("start diagram is "+DiagramFileUser.toSaveString(start));
		System.out.println("result diagram is "+DiagramFileUser.toSaveString(end));
		System.out.println("c1Before "+c1Before);
		System.out.println("c1After "+c1After);
		System.out.println("c2Before "+c2Before);
		System.out.println("c2After "+c2After);
	}
	
	
	/**
	 * Prints the same report as showCreport, with the zone lists instead.
	 */
	private static void showZreport(String message)
	{
		System.out.println(message);
		System.out.println("start diagram is "+DiagramFileUser.toSaveString(start));
		System.out.println("result diagram is "+DiagramFileUser.toSaveString(end));
		System.out.println("z1Before "+z1Before);
		System.out.println("z1After "+z1After);
		System.out.println("z2Before "+z2Before);
		System.out.println("z2After "+z2After);
	}
	
	
	/**
	 * Prints the same report as showCreport, with the shaded-zone lists instead.
	 */
	private static void showSreport(String message)
	{
		System.out.println(message);
		System.out.println("start diagram is "+DiagramFileUser.toSaveString(start));
		System.out.println("result diagram is "+DiagramFileUser.toSaveString(end));
		System.out.println("s1Before "+s1Before);
		System.out.println("s1After "+s1After);
		System.out.println("s2Before "+s2Before);
		System.out.println("s2After "+s2After);
	}

	
	/**
	 * Prints the same report as showCreport, with the spider lists instead.
	 */
	private static void showSPreport(String message)
	{
		System.out.println(message);
		System.out.println("start diagram is "+DiagramFileUser.toSaveString(start));
		System.out.println("result diagram is "+DiagramFileUser.toSaveString(end));
		System.out.println("sp1Before "+sp1Before);
		System.out.println("sp1After "+sp1After);
		System.out.println("sp2Before "+sp2Before);
		System.out.println("sp2After "+sp2After);
	}
	
	
	/**
	 * Prints only the four And and Or counts, without the diagrams.
	 */
	private static void showAOreport(String message)
	{
		System.out.println(message);
		System.out.println("andBefore "+andBefore);
		System.out.println("andAfter "+andAfter);
		System.out.println("orBefore "+orBefore);
		System.out.println("orAfter "+orAfter);
	}
	
	
	
	
	
	/**
	 * Samples random proofs, measures the first and last diagram of each, and prints a report when
	 * a measure changes in a way not allowed for the step's rule. At the end it prints how often
	 * each rule was seen.
	 */
	public static void main(String[] args)
	{
		// check how the measures change across single proof steps
		// and report changes not expected for the applied rule
		
		
		// set up all needed rules
		// counting how often they're used
		HashMap resultsHM = new HashMap();
		// Each rule name starts with a zero count, so rules sharing a name share one counter.
		ArrayList HRules = HeuristicProofWriter.compoundHRules;
		Rule[] rules = new Rule[HRules.size()];
		for (int i = 0; i < HRules.size(); i++)
		{
			rules[i] = (Rule) HRules.get(i);
			resultsHM.put(rules[i].name, new Integer(0));
		}
		
		
		// set up the random proof getters
		int size1 = 2;
		int size2 = 1;
		int num = 3;
		int num2 = 2;
		// Three generators are built with different size and count arguments and used in turn.
		ProofGetterRandom pgr1 = new ProofGetterRandom(size1,num,num2,size2,rules);
		size1 = 1;
		size2 = 6;
		num = 1;
		num2 = 2;
		ProofGetterRandom pgr2 = new ProofGetterRandom(size1,num,num2,size2,rules);
		size1 = 0;
		size2 = 2;
		num = 3;
		num2 = 2;
		ProofGetterRandom pgr3 = new ProofGetterRandom(size1,num,num2,size2,rules);
		
		
		// A rejected sample decrements i before continue, so the loop ends only after five million
		// samples have been accepted and measured. A retry keeps the same i, so it reuses the same
		// generator and may print the same progress line again.
		for (int i = 0; i < 5000000; i++)
		{
			if (i % 100000 == 0) System.out.println(""+i);
			
			
			Proof p = null;
			// Generators are chosen round-robin by i % 3.
			if (i % 3 == 0) p = pgr1.getProof(1);
			else if (i % 3 == 1) p = pgr2.getProof(1);
			else p = pgr3.getProof(1);
			
			
			
			// skip proofs without any steps
			if (p.numSteps() == 0) { i--; continue; }
			
			
			// Only the first and last diagrams are measured. The rule that classifies the step is
			// read later from getImminentRule.
			start = p.getFirstDiagram();
			end = p.getLastDiagram();
			
			
			// perform the calculations of the different measures
			try
			{
				// Contours are measured on the raw diagrams. Any ContainsFalseException in this or
				// a later measure discards the whole sample.
				CompoundMeasureCalculator cmc1 = new CompoundMeasureCalculator(start);
				CompoundMeasureCalculator cmc2 = new CompoundMeasureCalculator(end);
				ArrayList[] resultsBefore = cmc1.calcMeasuresList("Contour");
				ArrayList[] resultsAfter = cmc2.calcMeasuresList("Contour");
				c1Before = resultsBefore[0];
				c2Before = resultsBefore[1];
				c1After = resultsAfter[0];
				c2After = resultsAfter[1];
			} catch(ContainsFalseException cf) { i--; continue; }
			
			try
			{
				// calcCF(start, end) gives start's leaves every contour found in start or end, and
				// calcCF(end, start) does the same for end. Both sides are then measured over one
				// contour set, so zone lists are comparable.
				CompoundMeasureCalculator cmc1 = new CompoundMeasureCalculator(calcCF(start, end));
				CompoundMeasureCalculator cmc2 = new CompoundMeasureCalculator(calcCF(end, start));
				ArrayList[] resultsBefore = cmc1.calcMeasuresList("Zone");
				ArrayList[] resultsAfter = cmc2.calcMeasuresList("Zone");
				z1Before = resultsBefore[0];
				z2Before = resultsBefore[1];
				z1After = resultsAfter[0];
				z2After = resultsAfter[1];
			} catch(ContainsFalseException cf) { i--; continue; }
			
			try
			{
				// Shading is measured after calcVF also fills each leaf with every zone over those
				// contours, each added zone shaded.
				CompoundMeasureCalculator cmc1 = new CompoundMeasureCalculator(calcVF(calcCF(start, end)));
				CompoundMeasureCalculator cmc2 = new CompoundMeasureCalculator(calcVF(calcCF(end, start)));
				ArrayList[] resultsBefore = cmc1.calcMeasuresList("Shading");
				ArrayList[] resultsAfter = cmc2.calcMeasuresList("Shading");
				s1Before = resultsBefore[0];
				s2Before = resultsBefore[1];
				s1After = resultsAfter[0];
				s2After = resultsAfter[1];
			} catch(ContainsFalseException cf) { i--; continue; }
			
			try
			{
				// Spiders are compared on the same contour-completed diagrams used for zones.
				CompoundMeasureCalculator cmc1 = new CompoundMeasureCalculator(calcCF(start, end));
				CompoundMeasureCalculator cmc2 = new CompoundMeasureCalculator(calcCF(end, start));
				ArrayList[] resultsBefore = cmc1.calcMeasuresList("Spiders");
				ArrayList[] resultsAfter = cmc2.calcMeasuresList("Spiders");
				sp1Before = resultsBefore[0];
				sp2Before = resultsBefore[1];
				sp1After = resultsAfter[0];
				sp2After = resultsAfter[1];
			} catch(ContainsFalseException cf) { i--; continue; }
			
			try
			{
				// And and Or counts are taken on the raw diagrams.
				CompoundMeasureCalculator cmc1 = new CompoundMeasureCalculator(start);
				CompoundMeasureCalculator cmc2 = new CompoundMeasureCalculator(end);
				int[] resultsBefore = cmc1.calcMeasuresNum("AndOrNum");
				int[] resultsAfter = cmc2.calcMeasuresNum("AndOrNum");
				andBefore = resultsBefore[0];
				orBefore = resultsBefore[1];
				andAfter = resultsAfter[0];
				orAfter = resultsAfter[1];
			} catch(ContainsFalseException cf) { i--; continue; }
			
			
			
			Rule r = p.getImminentRule();
			// A rule is counted only once all five measures have succeeded.
			resultsHM.put(r.name, new Integer(((Integer) resultsHM.get(r.name)).intValue()+1));
			
			
			// Each block runs only if its measure changed at all. It then tests the change against
			// the pattern listed for the step's rule and prints a report if the pattern fails; a
			// change under any rule without a listed pattern prints an unexpected-change report.
			// Example: under RuleAddContour, [A] becoming [A,B] in both slots passes, while [A]
			// becoming [A,B,C] fails the size test and is reported.
			if (!c1Unchanged() || !c2Unchanged())
			{
				// For RuleUnshadeZone all six tests together amount to no change at all, so any
				// contour change under it is reported.
				if (r instanceof RuleUnshadeZone)
				{
					if (!(c1HasntShrunk() && c1HasntChangedByMoreThanOne() && c1HasntGrown()
					&& c2HasntChangedByMoreThanOne() && c2HasntShrunk() && c2HasntGrown()))
						showCreport(""+r);
				}
				else if (r instanceof RuleAddContour)
				{
					if (!(c1HasntShrunk() && c1HasntChangedByMoreThanOne()
					&& c2HasntChangedByMoreThanOne() && c2HasntShrunk()))
						showCreport(""+r);
				}
				else if (r instanceof RuleDeleteContourSimple)
				{
					if (!(c1HasntChangedByMoreThanOne() && c1HasntGrown()
					&& c2HasntChangedByMoreThanOne() && c2HasntGrown()))
						showCreport(""+r);
				}
				else if (r instanceof MergeContradictionAvoidingFalseRule)
				{
					if (!(c1HasntChangedByMoreThanOne() && c1HasntGrown()
					&& c2HasntChangedByMoreThanOne() && c2HasntGrown()))
						showCreport(""+r);
				}
				else
				{
					showCreport(" unexpected change : "+r);
				}
			}
			
			// The zone block follows the same scheme, with patterns for the zone-shading rules.
			if (!z1Unchanged() || !z2Unchanged())
			{
				if (r instanceof RuleUnshadeZone)
				{
					if (!(z1HasntShrunk() && z1HasntChangedByMoreThanOne() && z1HasntGrown()
					&& z2HasntChangedByMoreThanOne() && z2HasntShrunk() && z2HasntGrown()))
						showZreport(""+r);
				}
				else if (r instanceof RuleIntroduceShadedZone)
				{
					if (!(z1HasntShrunk() && z1HasntChangedByMoreThanOne()
					&& z2HasntChangedByMoreThanOne() && z2HasntShrunk()))
						showZreport(""+r);
				}
				else if (r instanceof RuleDeleteShadedZone)
				{
					if (!(z1HasntChangedByMoreThanOne() && z1HasntGrown()
					&& z2HasntChangedByMoreThanOne() && z2HasntGrown()))
						showZreport(""+r);
				}
				else
				{
					showZreport(" unexpected change : "+r);
				}
			}
			
			// In the shading block, RuleAddContour demands no change, while RemoveNotRule only
			// limits each slot's size change to one.
			if (!s1Unchanged() || !s2Unchanged())
			{
				if (r instanceof RuleAddContour)
				{
					if (!(s1HasntShrunk() && s1HasntChangedByMoreThanOne() && s1HasntGrown()
					&& s2HasntChangedByMoreThanOne() && s2HasntShrunk() && s2HasntGrown()))
						showSreport(""+r);
				}
				else if (r instanceof RuleUnshadeZone)
				{
					if (!(s1HasntChangedByMoreThanOne() && s1HasntGrown()
					&& s2HasntChangedByMoreThanOne() && s2HasntGrown()))
						showSreport(""+r);
				}
				else if (r instanceof RuleExcludedMiddle)
				{
					if (!(s1HasntShrunk() && s1HasntChangedByMoreThanOne()
					&& s2HasntChangedByMoreThanOne() && s2HasntShrunk()))
						showSreport(""+r);
				}
				else if (r instanceof RuleReverseExcludedMiddle)
				{
					if (!(s1HasntChangedByMoreThanOne() && s1HasntGrown()
					&& s2HasntChangedByMoreThanOne() && s2HasntGrown()))
						showSreport(""+r);
				}
				
				else if (r instanceof MergeConjunctionRule)
				{
					// MergeConjunctionRule only requires that neither slot lose an element.
					if (!(s1HasntShrunk() && s2HasntShrunk()))
						showSreport(""+r);
				}
				else if (r instanceof RemoveNotRule)
				{
					if (!(s1HasntChangedByMoreThanOne()) || !(s2HasntChangedByMoreThanOne()))
						showSreport(""+r);
				}
				else if (r instanceof MergeContradictionAvoidingFalseRule)
				{
					if (!(s1HasntGrown() && s2HasntGrown()))
						showSreport(""+r);
				}
				else
				{
					showSreport(" unexpected change : "+r);
				}
			}
			
			// RuleAddSpiderFoot, RuleSplitSpider and RuleJoinSpiders have empty branches, so
			// spider changes under them are never reported.
			if (!sp1Unchanged() || !sp2Unchanged())
			{
				if (r instanceof RuleUnshadeZone)
				{
					if (!(sp1HasntShrunk() && sp1HasntChangedByMoreThanOne() && sp1HasntGrown()
					&& sp2HasntChangedByMoreThanOne() && sp2HasntShrunk() && sp2HasntGrown()))
						showSPreport(""+r);
				}
				else if (r instanceof RuleAddSpiderFoot)
				{
					// no specific result
				}
				else if (r instanceof RuleDeleteSpider)
				{
					if (!(sp1HasntChangedByMoreThanOne() && sp1HasntGrown()
					&& sp2HasntChangedByMoreThanOne() && sp2HasntGrown()))
						showSPreport(""+r);
				}
				else if (r instanceof RuleSplitSpider || r instanceof RuleJoinSpiders)
				{
					// no specific result
				}
				else if (r instanceof RuleExcludedMiddle)
				{
					if (!(sp1HasntShrunk() && sp1HasntChangedByMoreThanOne()
					&& sp2HasntChangedByMoreThanOne() && sp2HasntShrunk()))
						showSPreport(""+r);
				}
				else if (r instanceof RuleReverseExcludedMiddle)
				{
					if (!(sp1HasntChangedByMoreThanOne() && sp1HasntGrown()
					&& sp2HasntChangedByMoreThanOne() && sp2HasntGrown()))
						showSPreport(""+r);
				}
				else if (r instanceof RemoveNotRule)
				{
					if (!(sp1HasntChangedByMoreThanOne()) || !(sp2HasntChangedByMoreThanOne()))
						showSPreport(""+r);
				}
				else if (r instanceof MergeConjunctionRule)
				{
					if (!(sp1HasntShrunk() && sp1HasntChangedByMoreThanOne() && sp2HasntShrunk()))
						showSPreport(""+r);
				}
				else if (r instanceof MergeContradictionAvoidingFalseRule)
				{
					if (!(sp1HasntGrown() && sp2HasntGrown()))
						showSPreport(""+r);
				}
				else
				{
					showSPreport(" unexpected change : "+r);
				}
			}
			
			// AndIdempotentRule and OrIdempotentRule have empty branches, so And and Or changes
			// under them are never reported.
			if (!andUnchanged() || !orUnchanged())
			{
				if (r instanceof RuleUnshadeZone)
				{
					if (!(andHasntShrunk() && andHasntChangedByMoreThanOne() && andHasntGrown()
					&& orHasntChangedByMoreThanOne() && orHasntShrunk() && orHasntGrown()))
						showAOreport(""+r);
				}
				else if (r instanceof RuleSplitSpider)
				{
					if (!(andHasntChangedByMoreThanOne() && orHasntChangedByMoreThanOne()))
						showAOreport(""+r);
				}
				else if (r instanceof RuleJoinSpiders)
				{
					if (!(andHasntChangedByMoreThanOne() && orHasntChangedByMoreThanOne()
					&& orHasntGrown()))
						showAOreport(""+r);
				}
				else if (r instanceof RuleExcludedMiddle)
				{
					if (!(andHasntChangedByMoreThanOne() && orHasntChangedByMoreThanOne()))
						showAOreport(""+r);
				}
				else if (r instanceof RuleReverseExcludedMiddle)
				{
					if (!(andHasntChangedByMoreThanOne() && orHasntChangedByMoreThanOne()
					&& orHasntGrown()))
						showAOreport(""+r);
				}
				else if (r instanceof MergeContradictionAvoidingFalseRule)
				{
					if (!(andHasntGrown() && orHasntGrown()))
						showAOreport(""+r);
				}
				else if (r instanceof MergeConjunctionRule)
				{
					if (!(andHasntChangedByMoreThanOne() && andHasntGrown()
					&& orHasntChangedByMoreThanOne()))
						showAOreport(""+r);
				}
				else if (r instanceof RemoveNotRule)
				{
					if (!(andHasntChangedByMoreThanOne()))
						showAOreport(""+r);
				}
				else if (r instanceof AndIdempotentRule)
				{
					// no specific result
				}
				else if (r instanceof RuleReverseAndIdempotent)
				{
					if (!(andHasntGrown()))
						showAOreport(""+r);
				}
				else if (r instanceof OrIdempotentRule)
				{
					// no specific result
				}
				else if (r instanceof RuleReverseOrIdempotent)
				{
					if (!(andHasntChangedByMoreThanOne() && orHasntGrown()))
						showAOreport(""+r);
				}
				else if (r instanceof RuleDMPullNotThroughAnd)
				{
					if (!(andHasntShrunk() && andHasntChangedByMoreThanOne() && orHasntGrown()))
						showAOreport(""+r);
				}
				else if (r instanceof RuleDMPushNotThroughOr)
				{
					if (!(andHasntGrown() && orHasntChangedByMoreThanOne() && orHasntGrown()))
						showAOreport(""+r);
				}
				else if (r instanceof RuleDMPullNotThroughOr)
				{
					if (!(andHasntChangedByMoreThanOne() && orHasntChangedByMoreThanOne()))
						showAOreport(""+r);
				}
				else if (r instanceof RuleDMPushNotThroughAnd)
				{
					if (!(andHasntChangedByMoreThanOne() && andHasntGrown() && orHasntGrown()))
						showAOreport(""+r);
				}
				else if (r instanceof InsertNotNotRule)
				{
					if (!(andHasntChangedByMoreThanOne() && andHasntGrown() && orHasntChangedByMoreThanOne()
					&& orHasntGrown()))
						showAOreport(""+r);
				}
				else if (r instanceof RemoveNotNotRule)
				{
					if (!(andHasntShrunk() && andHasntChangedByMoreThanOne() && orHasntChangedByMoreThanOne()))
						showAOreport(""+r);
				}
				else if (r instanceof RuleOrAbsorbtion)
				{
					if (!(andHasntChangedByMoreThanOne() && andHasntGrown()
					&& orHasntChangedByMoreThanOne() && orHasntGrown()))
						showAOreport(""+r);
				}
				else if (r instanceof RuleAndAbsorbtion)
				{
					if (!(andHasntChangedByMoreThanOne() && andHasntGrown()
					&& orHasntChangedByMoreThanOne() && orHasntShrunk() && orHasntGrown()))
						showAOreport(""+r);
				}
				else if (r instanceof RuleDistributeAndOverOr)
				{
					if (!(andHasntChangedByMoreThanOne() && orHasntChangedByMoreThanOne()
					&& orHasntGrown()))
						showAOreport(""+r);
				}
				else if (r instanceof RuleDistributeOrOverAnd)
				{
					if (!(andHasntChangedByMoreThanOne() && andHasntGrown()
					&& orHasntChangedByMoreThanOne()))
						showAOreport(""+r);
				}
				else
				{
					showAOreport(" unexpected change : "+r);
				}
			}
		
		}
		
		
		System.out.println("");
		// Prints the counts in the order of compoundHRules, one line per rule as count then name.
		for (int i = 0; i < HRules.size(); i++)
		{
			Rule r = (Rule) HRules.get(i);
			System.out.println(resultsHM.get(r.name)+" "+r.name);
		}
		
	}




	
	/**
	 * Returns true only for UnitaryDiagram instances, including any subclass. A Not over a leaf
	 * returns false, so calcMeasuresNum treats it as a non-unitary child.
	 */
	private boolean isUnitaryOrNotNotNotUnitaryETC(Diagram d)
	{
		if (d instanceof UnitaryDiagram) return true;
		return false;
	}


	


}
