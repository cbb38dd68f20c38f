package rwd.rules.nospec;

import java.util.ArrayList;
import java.util.Iterator;

import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.FalseDiagram;
import rwd.abstractsyntax.spiderdiagram.NotCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.OrCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Spider;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToJustADiagram;

/**
 * Rewrites a disjunction of unitary diagrams that share one zone, each either shading it with i
 * spiders for every i below n-1 or holding n spiders in it (or shading it with n-1), into the
 * negation of the single case that is not listed.
 */
public class ReverseNegationEquivalenceRule extends RuleNoSpec {
	
	private ReverseNegationEquivalenceRule()
	{
		super("reverse negation equivalence");
	}
	
	/**
	 * Lazily created shared instance; the check-then-assign is unsynchronised, so two threads
	 * could each build one.
	 */
	private static Rule example = null;
	public static Rule getRule()
	{
		if (example == null)
			example = new ReverseNegationEquivalenceRule();
		return example;
	}
	
	public boolean isInvertible()
	{
		return true;
	}
	
	/**
	 * Every check returns false on failure; applyRule repeats the same checks but throws
	 * IllegalArgumentException instead, so the two must change together.
	 */
	public boolean canApplyTo(Diagram d)
	{
		//should be an OrCompound of UnitaryDiagrams (each of which is not a False Diagram)
		// and each of these unitary diagrams must have the same set of contours and zones
		// a single (shaded or populated) zone in one of these, with spiders with habitat matching subsets, and a 
		// complete set of negations of those subsets 
		if (!(d instanceof OrCompoundDiagram))
		{
			return false;
		}
		OrCompoundDiagram ocd = (OrCompoundDiagram)d;
		ArrayList children = ocd.getChildren();
		
		// check all children are unitary diagrams, not false, and have spiders all of habitat size 1
		for (int i = 0; i < children.size(); i++)
		{
			// An empty child list would make children.get(0) below throw rather than return false.
			Diagram child = (Diagram)children.get(i);
			if (!(child instanceof UnitaryDiagram))
			{
				return false;
			}
			if (child instanceof FalseDiagram)
			{
				return false;
			}
			
			ArrayList spiders = ((UnitaryDiagram)child).getSpiders();
			for (int j = 0; j < spiders.size(); j++)
			{
				Spider s = (Spider)spiders.get(j);
				// Only single-zone spiders are compared, so multi-zone habitats must be shattered
				// first.
				if (s.getHabitat().size() != 1)
				{
					return false;
				}
			}
		}
		
		// check contour sets are all the same
		UnitaryDiagram d1 = (UnitaryDiagram)children.get(0);
		ArrayList contours = d1.getCloneOfContourSet();
		for (int childNum = 1; childNum < children.size(); childNum++)
		{
			UnitaryDiagram child = (UnitaryDiagram)children.get(childNum);
			ArrayList otherContours = child.getCloneOfContourSet();
			if (!contours.containsAll(otherContours) || !otherContours.containsAll(contours))
			{
				return false;
			}
		}
		
		// check every zone set is the full set of possible zones
		ArrayList zones = UnitaryDiagram.allPossibleZones(contours); 
		for (int childNum = 0; childNum < children.size(); childNum++)
		{
			UnitaryDiagram child = (UnitaryDiagram)children.get(childNum);
			ArrayList otherZones = child.getCloneOfZoneSet();
			if (!zones.containsAll(otherZones) || !otherZones.containsAll(zones))
			{
				return false;
			}
		}
		// check the first diagram has exactly one populated or shaded zone
		Zone populatedZone = null;
		ArrayList spiders = d1.getSpiders();
		Iterator zi = d1.getZoneIterator();
		while (zi.hasNext())
		{
			Zone z = (Zone)zi.next();
			// A shaded zone counts as the chosen zone even with no spider, so the first child may
			// be either the shaded or the populated case.
			if (d1.containsShaded(z))
			{
				if (populatedZone != null)
				{
					return false;
				}
				populatedZone = z;
			}
			else
			{
				for (int j = 0; j < spiders.size(); j++)
				{
					Spider s = (Spider)spiders.get(j);
					if (s.getHabitat().contains(z))
					{
						if (populatedZone != null)
						{
							return false;
						}
						populatedZone = z;
						// One matching spider marks the zone, which stops a second spider in the
						// same zone being taken as a second zone.
						break;
					}
				}
			}
			
		}
		if (populatedZone == null)
		{
			return false;
		}
		//check combined shadings and spiders all fit in this zone
		ArrayList justTheZone = new ArrayList();
		justTheZone.add(populatedZone);
		// The first child is skipped because the loop above has already tied its shading and
		// spiders to this zone.
		for (int childNum = 1; childNum < children.size(); childNum++)
		{
			UnitaryDiagram child = (UnitaryDiagram)children.get(childNum);
			if (!justTheZone.containsAll(child.getCloneOfShadedZones()))
			{
				return false;
			}
			ArrayList spidersInOtherChild = child.getSpiders();
			for (int j = 0; j < spidersInOtherChild.size(); j++)
			{
				Spider s = (Spider)spidersInOtherChild.get(j);
				if (!justTheZone.containsAll(s.getHabitat()))
				{
					return false;
				}
			}
		}
						
		// for every i below (number of children - 1) there must be a child with the zone
		// shaded and holding exactly i spiders
		for (int i = 0; i < children.size() - 1; i++)
		{
			// i is the number of spiders in the shaded zone
			UnitaryDiagram di = new UnitaryDiagram(zones, "ud");
			di.shadeZone(populatedZone);
			for (int j = 0; j < i; j++)
			{
				di.addSpider((ArrayList)justTheZone.clone());
			}
			// see if this diagram is among the children
			boolean foundMatch = false;
			for (int childNum = 0; childNum < children.size(); childNum++)
			{
				UnitaryDiagram child = (UnitaryDiagram)children.get(childNum);
				if (child.equals(di)) foundMatch = true;
			}
			if (!foundMatch)
			{
				return false;
			}
		}
		
		// check presence of some diagram with all n spiders and no shading
		boolean foundMatch = false;
		{
			UnitaryDiagram dn = new UnitaryDiagram(zones, "ud");
			for (int j = 0; j < children.size(); j++)
			{
				dn.addSpider((ArrayList)justTheZone.clone());
			}
			for (int childNum = 0; childNum < children.size(); childNum++)
			{
				UnitaryDiagram child = (UnitaryDiagram)children.get(childNum);
				if (child.equals(dn)) foundMatch = true;
			}
		}
		
		{
			// or the presence of some diagram in which the zone is shaded, 
			// and *either* (one) of the spiders is omitted
			UnitaryDiagram dn = new UnitaryDiagram(zones, "ud");
			for (int j = 0; j < children.size(); j++)
			{
				dn.addSpider((ArrayList)justTheZone.clone());
			}
			dn.shadeZone(populatedZone);
			// Removes one spider to give the shaded case with n-1 spiders, which the loop above
			// does not require.
			dn.removeSpider((Spider)dn.getSpiders().get(0));

			for (int childNum = 0; childNum < children.size(); childNum++)
			{
				UnitaryDiagram child = (UnitaryDiagram)children.get(childNum);
				if (child.equals(dn)) foundMatch = true;
			}
		}
		
		if (foundMatch)
			return true;
		else
			return false;
	}
	
	/**
	 * Result is a one-child NotCompoundDiagram negating the case missing from the list: shaded
	 * with n-1 spiders, or unshaded with n.
	 */
	public Diagram applyRule(RuleApplicationSpec r)
	{
		RuleAppliesToJustADiagram rajd = (RuleAppliesToJustADiagram)r;
		Diagram d = rajd.d;
		if (!(d instanceof OrCompoundDiagram)) throw new IllegalArgumentException();
		OrCompoundDiagram ocd = (OrCompoundDiagram)d;
		ArrayList children = ocd.getChildren();
		
		// check all children are unitary diagrams, not false, and have spiders all of habitat size 1
		for (int i = 0; i < children.size(); i++)
		{
			Diagram child = (Diagram)children.get(i);
			if (!(child instanceof UnitaryDiagram))
			{
				throw new IllegalArgumentException();
			}
			if (child instanceof FalseDiagram)
			{
				throw new IllegalArgumentException();
			}
			
			ArrayList spiders = ((UnitaryDiagram)child).getSpiders();
			for (int j = 0; j < spiders.size(); j++)
			{
				Spider s = (Spider)spiders.get(j);
				if (s.getHabitat().size() != 1)
				{
					throw new IllegalArgumentException();
				}
			}
		}
		
		// check contour sets are all the same
		UnitaryDiagram d1 = (UnitaryDiagram)children.get(0);
		ArrayList contours = d1.getCloneOfContourSet();
		for (int childNum = 1; childNum < children.size(); childNum++)
		{
			UnitaryDiagram child = (UnitaryDiagram)children.get(childNum);
			ArrayList otherContours = child.getCloneOfContourSet();
			if (!contours.containsAll(otherContours) || !otherContours.containsAll(contours))
			{
				throw new IllegalArgumentException();
			}
		}
		
		// check every zone set is the full set of possible zones
		ArrayList zones = UnitaryDiagram.allPossibleZones(contours); 
		for (int childNum = 0; childNum < children.size(); childNum++)
		{
			UnitaryDiagram child = (UnitaryDiagram)children.get(childNum);
			ArrayList otherZones = child.getCloneOfZoneSet();
			if (!zones.containsAll(otherZones) || !otherZones.containsAll(zones))
			{
				throw new IllegalArgumentException();
			}
		}
		// check the first diagram has exactly one populated or shaded zone
		Zone populatedZone = null;
		ArrayList spiders = d1.getSpiders();
		Iterator zi = d1.getZoneIterator();
		while (zi.hasNext())
		{
			Zone z = (Zone)zi.next();
			if (d1.containsShaded(z))
			{
				if (populatedZone != null)
				{
					throw new IllegalArgumentException();
				}
				populatedZone = z;
			}
			else
			{
				for (int j = 0; j < spiders.size(); j++)
				{
					Spider s = (Spider)spiders.get(j);
					if (s.getHabitat().contains(z))
					{
						if (populatedZone != null)
						{
							throw new IllegalArgumentException();
						}
						populatedZone = z;
						break;
					}
				}
			}
			
		}
		if (populatedZone == null)
		{
			throw new IllegalArgumentException();
		}
		//check combined shadings and spiders all fit in this zone
		ArrayList justTheZone = new ArrayList();
		justTheZone.add(populatedZone);
		for (int childNum = 1; childNum < children.size(); childNum++)
		{
			UnitaryDiagram child = (UnitaryDiagram)children.get(childNum);
			if (!justTheZone.containsAll(child.getCloneOfShadedZones()))
			{
				throw new IllegalArgumentException();
			}
			ArrayList spidersInOtherChild = child.getSpiders();
			for (int j = 0; j < spidersInOtherChild.size(); j++)
			{
				Spider s = (Spider)spidersInOtherChild.get(j);
				if (!justTheZone.containsAll(s.getHabitat()))
				{
					throw new IllegalArgumentException();
				}
			}
		}
						
		// for every i below (number of children - 1) there must be a child with the zone
		// shaded and holding exactly i spiders
		for (int i = 0; i < children.size() - 1; i++)
		{
			// i is the number of spiders in the shaded zone
			UnitaryDiagram di = new UnitaryDiagram(zones, "ud");
			di.shadeZone(populatedZone);
			for (int j = 0; j < i; j++)
			{
				di.addSpider((ArrayList)justTheZone.clone());
			}
			// see if this diagram is among the children
			boolean foundMatch = false;
			for (int childNum = 0; childNum < children.size(); childNum++)
			{
				UnitaryDiagram child = (UnitaryDiagram)children.get(childNum);
				if (child.equals(di)) foundMatch = true;
			}
			if (!foundMatch)
			{
				throw new IllegalArgumentException();
			}
		}
		
		// a diagram with all n spiders and no shading negates to the shaded one with one spider fewer
		boolean foundMatch = false;
		{
			UnitaryDiagram dn = new UnitaryDiagram(zones, "ud");
			for (int j = 0; j < children.size(); j++)
			{
				dn.addSpider((ArrayList)justTheZone.clone());
			}
			for (int childNum = 0; childNum < children.size(); childNum++)
			{
				UnitaryDiagram child = (UnitaryDiagram)children.get(childNum);
				if (child.equals(dn)) 
				{
					// The unshaded n case was found, so the negation is of the zone shaded with
					// n-1 spiders: dn had n, and the shading plus spider count below give the
					// missing shaded case.
					dn.removeSpider((Spider)dn.getSpiders().get(0));
					dn.shadeZone(populatedZone);
					ArrayList singleton = new ArrayList();
					singleton.add(dn);
					return new NotCompoundDiagram(singleton, "not ud");
				}
			}
		}
		
		{
			// otherwise a diagram in which the zone is shaded, 
			// and *either* (one) of the spiders is omitted
			UnitaryDiagram dn = new UnitaryDiagram(zones, "ud");
			for (int j = 0; j < children.size(); j++)
			{
				dn.addSpider((ArrayList)justTheZone.clone());
			}
			dn.shadeZone(populatedZone);
			// Once the unshaded n test above fails, this shaded n-1 diagram is the one case
			// the earlier loop does not require.
			dn.removeSpider((Spider)dn.getSpiders().get(0));

			for (int childNum = 0; childNum < children.size(); childNum++)
			{
				UnitaryDiagram child = (UnitaryDiagram)children.get(childNum);
				if (child.equals(dn))
				{
					// Adding one spider back and unshading gives n spiders in an unshaded
					// zone... the case counterpart to the one found.
					dn.addSpider((ArrayList)justTheZone.clone());
					dn.unshade(populatedZone);
					ArrayList singleton = new ArrayList();
					singleton.add(dn);
					return new NotCompoundDiagram(singleton, "not ud");
				}
			}
		}
		
		// should not be possible to reach here.
		throw new IllegalArgumentException();
	}

}
