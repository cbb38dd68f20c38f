/*
 * Offers to delete a zone yielded by getSZIterator when no spider touches it, it lies inside at
 * least one contour, and each of its containing contours also contains some other zone of the
 * diagram. canApplyTo and getApplicationPossibilities apply the same test. The first stops at the
 * first match, and the second collects a RuleAppliesToZone for each match. applyRule then produces
 * a copy of the diagram without that zone and without its shading.
 */
package rwd.rules.choicespec;

import java.util.ArrayList;
import java.util.Iterator;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToZone;

/*
 * Delete a shaded zone that no spider touches and whose containing
 * contours all appear in some other zone.
 */
public class RuleDeleteShadedZone extends RuleWithChoice {
    
    private RuleDeleteShadedZone() {
        super("delete zone");
    }
    
    private static Rule example = null;
    
    /**
     * Synchronized lazy creation, so concurrent first calls still share one instance.
     */
    public synchronized static Rule getRule() {
        if (example==null) example = new RuleDeleteShadedZone();
        return example;
    }
    
    public boolean isInvertible() { return true; }
    
    public boolean canApplyTo(Diagram d) {
        
        if (!(d instanceof UnitaryDiagram)) return false;
        UnitaryDiagram ud = (UnitaryDiagram) d;
        ArrayList zones = ud.getCloneOfZoneSet();
        Iterator it = ud.getSZIterator();
        while (it.hasNext()) {
            Zone z = (Zone) it.next();
            // A zone touched by a spider is never offered.
            if (ud.aSpiderTouches(z)) continue;
            // A zone with no containing contours, the one outside every contour, is skipped.
            if (z.getContainingContours().size() == 0) continue;
            boolean allContoursAreElsewhere = true;
            // Each contour of z must contain some other zone, or removing z would leave that
            // contour with no zone at all. E.g. with zones (in A only), (in B only) and (in A and
            // B), the last passes because A and B each appear in another zone. Without (in A only)
            // in the diagram, (in A and B) would fail on A.
            for (int j=0; j<z.getContainingContours().size(); j++) {
                Contour c = (Contour) z.getContainingContours().get(j);
                boolean isAnotherZone = false;
                for (int k=0; k<zones.size(); k++) {
                    Zone otherZ = (Zone) zones.get(k);
                    // Skips z itself by reference comparison.
                    if (otherZ == z) continue;
                    if (otherZ.getContainingContours().contains(c)) {
                        isAnotherZone = true;
                        break;
                    }
                }
                if (!isAnotherZone) {
                    allContoursAreElsewhere = false;
                    break;
                }
            }
            if (allContoursAreElsewhere) return true;
        }
        
        return false;
        
    }
    
    /**
     * Same test as canApplyTo, but it collects every passing zone rather than returning on the
     * first; both copies have to change together.
     */
    public ArrayList getApplicationPossibilities(Diagram d) {
        
        ArrayList result = new ArrayList();
        if (!(d instanceof UnitaryDiagram)) return result;
        UnitaryDiagram ud = (UnitaryDiagram) d;
        ArrayList zones = ud.getCloneOfZoneSet();
        Iterator it = ud.getSZIterator();
        while (it.hasNext()) {
            Zone z = (Zone) it.next();
            if (ud.aSpiderTouches(z)) continue;
            if (z.getContainingContours().size() == 0) continue;
            boolean allContoursAreElsewhere = true;
            for (int j=0; j<z.getContainingContours().size(); j++) {
                Contour c = (Contour) z.getContainingContours().get(j);
                boolean isAnotherZone = false;
                for (int k=0; k<zones.size(); k++) {
                    Zone otherZ = (Zone) zones.get(k);
                    if (otherZ == z) continue;
                    if (otherZ.getContainingContours().contains(c)) {
                        isAnotherZone = true;
                        break;
                    }
                }
                if (!isAnotherZone) {
                    allContoursAreElsewhere = false;
                    break;
                }
            }
            if (allContoursAreElsewhere) result.add(new RuleAppliesToZone(d,z));
        }
        
        return result;
        
    }
    
    public Diagram applyRule(RuleApplicationSpec r) {
        
        RuleAppliesToZone raz = (RuleAppliesToZone) r;
        Diagram d = raz.d;
        if (!(d instanceof UnitaryDiagram)) return null;
        UnitaryDiagram ud = (UnitaryDiagram) raz.d;
        Zone z = raz.z;
        
        // Edits the object returned by getClone, not ud.
        UnitaryDiagram result = (UnitaryDiagram) ud.getClone();
        result.removeZone(z);
        // Shading is dropped as well, so the shaded set does not keep a zone the diagram no longer
        // has.
        result.unshade(z);
        return result;
        
    }
    
}
