/*
 * Splits a unitary diagram on one unshaded zone z into two cases joined by a disjunction: a copy
 * with z shaded, and a copy with an extra spider whose habitat is z alone. canApplyTo checks that
 * an unshaded zone exists, getApplicationPossibilities offers one choice per unshaded zone, and
 * applyRule builds the disjunction for the chosen zone. Instances come only through getRule.
 */
package rwd.rules.choicespec;

import java.util.ArrayList;

import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.OrCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToZone;

/**
 * Manipulates unitary diagrams, according to:
 * D -> (D and shaded zone z) or (D and spider inhabiting [z])
 */
public class RuleExcludedMiddle extends RuleWithChoice {
	
	private RuleExcludedMiddle() {
		super("excluded middle");
	}
	
	private static Rule example = null;
	public static Rule getRule() {
		if (example == null) {
			example = new RuleExcludedMiddle();
		}
		return example;
	}
	
	public boolean isInvertible() { return true; }

	/**
	 * Checks to see if diagram has at least one un-shaded zone.
	 */
	public boolean canApplyTo(Diagram diagram) {
		if (diagram instanceof UnitaryDiagram) {
			UnitaryDiagram ud = (UnitaryDiagram) diagram;
			ArrayList zones = ud.getCloneOfZoneSet();
            ArrayList shadedZones = ud.getCloneOfShadedZones();
            // Only unshaded zones are candidates; a diagram with every zone shaded, or with no
            // zones, gives false.
            zones.removeAll(shadedZones);
            if (zones.size() > 0) {
                return true;
            } else {
                return false;
            }
		} else {
			return false;
		}
	}
	
    public ArrayList getApplicationPossibilities(Diagram diagram) {
        ArrayList result = new ArrayList();

    if (diagram instanceof UnitaryDiagram) {
        UnitaryDiagram ud = (UnitaryDiagram) diagram;
        ArrayList zones = ud.getCloneOfZoneSet();
        ArrayList shadedZones = ud.getCloneOfShadedZones();
        zones.removeAll(shadedZones);
        // One choice per unshaded zone, in the order of the zone list; a non-unitary diagram gives
        // an empty list.
        for (int i = 0; i < zones.size(); i ++) {
            Zone z = (Zone) zones.get(i);
            result.add(new RuleAppliesToZone(diagram,z));
        }
    }
	return result;
    }

	public Diagram applyRule(RuleApplicationSpec applicationSpec) {
		RuleAppliesToZone raz = (RuleAppliesToZone) applicationSpec;
		Diagram d = raz.d;
		if (d instanceof UnitaryDiagram) {
			UnitaryDiagram ud = (UnitaryDiagram) raz.d;
			Zone z = raz.z;
			// make clones
			UnitaryDiagram ud1 = (UnitaryDiagram) ud.getClone();
            UnitaryDiagram ud2 = (UnitaryDiagram) ud.getClone();
			// modify
			ud1.shadeZone(z);
			// The new spider's habitat is the single zone z.
			ArrayList habitat = new ArrayList();
			habitat.add(z);
            ud2.addSpider(habitat);
            // combine
            ArrayList diagrams = new ArrayList();
            diagrams.add(ud1);
            diagrams.add(ud2);
			return new OrCompoundDiagram(diagrams, "outcome");
		} else {
			// A spec whose diagram is not unitary yields null instead of an exception.
			return null;
		}
	}
	
}
