/*
 * Adds a zone that a unitary diagram lacks and shades it in the same step. canApplyTo compares
 * every zone possible over the diagram's contours with those present and succeeds when one is
 * missing, getApplicationPossibilities offers one choice per missing zone, and applyRule applies
 * the chosen one to a clone. FalseDiagram is excluded from the first two, and main prints both
 * checks for a small hand-built diagram.
 */
package rwd.rules.choicespec;

import java.util.ArrayList;

import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.FalseDiagram;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToZone;

/**
 * Manipulates unitary diagrams, according to:
 * D -> D and shaded zone z
 */
public class RuleIntroduceShadedZone extends RuleWithChoice {
	
	private RuleIntroduceShadedZone() {
		super("add shaded zone");
	}
	
	private static Rule example = null;
	public static Rule getRule() {
		if (example == null) {
			example = new RuleIntroduceShadedZone();
		}
		return example;
	}
	
	public boolean isInvertible() { return true; }

	/**
	 * Checks to see if diagram lacks at least one of the zones possible
	 * over its contours.
	 */
	public boolean canApplyTo(Diagram diagram) {
		if (diagram instanceof UnitaryDiagram && ! (diagram instanceof FalseDiagram)) {
			UnitaryDiagram ud = (UnitaryDiagram) diagram;
            ArrayList allZones = UnitaryDiagram.allPossibleZones(ud.getCloneOfContourSet());
            // Missing zones are those possible over the contour set but absent from the zone set;
            // if none are missing the result is false.
            allZones.removeAll(ud.getCloneOfZoneSet());
            if (allZones.size() > 0) {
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
		if (diagram instanceof UnitaryDiagram && ! (diagram instanceof FalseDiagram)) {
			UnitaryDiagram ud = (UnitaryDiagram) diagram;
			ArrayList allZones = UnitaryDiagram.allPossibleZones(ud.getCloneOfContourSet());
            allZones.removeAll(ud.getCloneOfZoneSet());
			// Each missing zone becomes its own choice; a non-unitary or false diagram gives an
			// empty list.
			for (int i = 0; i < allZones.size(); i ++) {
				Zone z = (Zone) allZones.get(i);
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
			UnitaryDiagram result = (UnitaryDiagram) ud.getClone();
			// modify result
            result.addZone(z);
			result.shadeZone(z);
			return result; 
		} else {
			// A spec whose diagram is not unitary yields null.
			return null;
		}
	}

        public static void main(String[] args) {
            // tests shading zone of zero-point
            Zone z = Zone.getZone(new ArrayList(), new ArrayList());
            // The diagram holds a single zone built from two empty lists; printing both the
            // boolean check and the list of choices lets them be compared.
            ArrayList zones = new ArrayList();
            zones.add(z);
            UnitaryDiagram ud = new UnitaryDiagram(zones, "test");
            System.out.println("RuleIntroduceShadedZone can be applied:"+getRule().canApplyTo(ud));
            System.out.println("RuleIntroduceShadedZone can be applied:"+((RuleWithChoice) getRule()).getApplicationPossibilities(ud));
        }
	
}
