/*
 * Gives a diagram's unitary components a common zone set by adding shaded zones. It collects the
 * union of zones from every non-false unitary component of both diagrams. For each zone it calls
 * the helper repeatedly; each call adds that zone to one component lacking it, as a proof step,
 * until none lacks it.
 */
package rwd.rules.autoproof;

import java.util.ArrayList;

import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.CompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.FalseDiagram;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.rules.Proof;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToZone;
import rwd.rules.choicespec.RuleIntroduceShadedZone;

public class ZoneEqualiser {

public static Proof makeZonesEqual(Diagram d, Diagram other)
{
	//other remains untouched throughout the execution
	Proof p = new Proof(d);
	ArrayList unitaryPieces = d.getUnitaryParts();
	// A list with contains checks keeps each zone once, in first-seen order, relying on Zone
	// equality.
	ArrayList unionOfZones = new ArrayList();
	for (int i = 0;i<unitaryPieces.size();i++)
	{
		UnitaryDiagram ud = (UnitaryDiagram) unitaryPieces.get(i);
		// False components are skipped here and again in the helper, so they neither contribute
		// zones nor receive them.
		if (!(ud instanceof FalseDiagram))
		{
			ArrayList zones = ud.getCloneOfZoneSet();
			for (int j = 0;j<zones.size();j++)
			{
				Zone z = (Zone) zones.get(j);
				if (!unionOfZones.contains(z)) unionOfZones.add(z);
			}
		}
	}
	unitaryPieces = other.getUnitaryParts();
	for (int i = 0;i<unitaryPieces.size();i++)
	{
		UnitaryDiagram ud = (UnitaryDiagram) unitaryPieces.get(i);
		if (!(ud instanceof FalseDiagram))
		{
			ArrayList zones = ud.getCloneOfZoneSet();
			for (int j = 0;j<zones.size();j++)
			{
				Zone z = (Zone) zones.get(j);
				if (!unionOfZones.contains(z)) unionOfZones.add(z);
			}
		}
	}
	for (int i = 0;i<unionOfZones.size();i++)
	{
		// Each call fixes one component. For example, a zone missing from three components takes
		// three successful calls plus a fourth that returns null.
		while (true)
		{
			Diagram result = tryToAddZone(d, (Zone) unionOfZones.get(i), p);
			if (result == null) break;
			else d=result;
		}
	}
	return p;
}

/**
 * Returns the new diagram after adding z to the first non-false unitary component lacking it, with
 * the step appended to p. Returns null when no such component exists, including when d is itself a
 * false diagram.
 */
private static Diagram tryToAddZone(Diagram d, Zone z, Proof p)
{
	if (d instanceof UnitaryDiagram)
	{
		if (d instanceof FalseDiagram) return null;
		UnitaryDiagram ud = (UnitaryDiagram) d;
		if (!ud.getCloneOfZoneSet().contains(z))
		{
			Rule r = RuleIntroduceShadedZone.getRule();
			RuleApplicationSpec ras = new RuleAppliesToZone(d, z);
			d = r.applyRule(ras);
			p.addStepAtEnd(r, ras, d);
			return d;	
		}
	}
	else if (d instanceof CompoundDiagram)
	{
		ArrayList comps = d.getUnitaryParts();
		for (int i = 0; i < comps.size(); i++)
		{
			UnitaryDiagram ud = (UnitaryDiagram) comps.get(i);
			if ( !(ud instanceof FalseDiagram) && !ud.getCloneOfZoneSet().contains(z))
			{
				Rule r = RuleIntroduceShadedZone.getRule();
				RuleApplicationSpec ras = new RuleAppliesToZone(ud, z);
				Diagram newud = r.applyRule(ras);
				// The component is replaced by rebuilding its parent's child list inside a clone
				// of d, found by the parent's coordinates, so d is not modified.
				CompoundDiagram parent = d.getParentOf(ud);
				ArrayList children = parent.getChildren();
				Diagram result = d.getClone();
				int[] coords = d.getCoords(parent);
				CompoundDiagram newParent = (CompoundDiagram) result.getPartAt(coords);
				ArrayList resultingChildren = newParent.getChildren();
				resultingChildren.clear();
				for (int j = 0; j < children.size(); j++)
				{
					Diagram child = (Diagram) children.get(j);
					// Identity comparison singles out the rewritten component; every other child
					// is cloned into the new parent.
					if ( child != ud ) resultingChildren.add(child.getClone());
					else resultingChildren.add(newud);
				}
				p.addStepAtEnd(r, ras, result);
				return result;
			}
		}	
	}
	return null;
}

}
