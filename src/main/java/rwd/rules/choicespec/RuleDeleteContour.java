/*
 * Offers, for a unitary diagram that is not a FalseDiagram, the removal of any one of its
 * contours, and builds the reduced diagram. getApplicationPossibilities gives one
 * RuleAppliesToContour per contour. applyRule maps every zone to its counterpart without the
 * chosen contour, merges zones that coincide, and carries shading and spider habitats across. A
 * merged zone is shaded only when each zone collapsed into it was shaded, and a spider's habitat
 * becomes the set of merged zones its old zones map to.
 */
package rwd.rules.choicespec;

import java.util.ArrayList;
import java.util.Iterator;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.FalseDiagram;
import rwd.abstractsyntax.spiderdiagram.Spider;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToContour;

/*
 * Delete any contour, merging the zones that differ only by that contour.
 * A merged zone stays shaded only if every zone merged into it was shaded.
 */
public class RuleDeleteContour extends RuleWithChoice {
    
    private RuleDeleteContour() {
        super("delete contour (clever)");
    }
    
    private static Rule example = null;
    
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static Rule getRule() {
        if (example==null) example = new RuleDeleteContour();
        return example;
    }
    
    public boolean isInvertible() { return false; }
    
    public boolean canApplyTo(Diagram d) {
        
        if (!(d instanceof UnitaryDiagram)) return false;
        if (d instanceof FalseDiagram) return false;
        // At least one contour is needed, since otherwise there is nothing to delete.
        int n = ((UnitaryDiagram) d).getCloneOfContourSet().size();
        if (n > 0) return true;
        return false;
        
    }
    
    public ArrayList getApplicationPossibilities(Diagram d) {
        
        ArrayList result = new ArrayList();
        if (!(d instanceof UnitaryDiagram)) return result;
        if (d instanceof FalseDiagram) return result;
        
        UnitaryDiagram ud = (UnitaryDiagram) d;
        ArrayList contours = ud.getCloneOfContourSet();
        for (int i=0; i<contours.size(); i++) {
            Contour c = (Contour) contours.get(i);
            result.add(new RuleAppliesToContour(d,c));
        }
        return result;
        
    }
    
    public Diagram applyRule(RuleApplicationSpec r) {
        
        RuleAppliesToContour rac = (RuleAppliesToContour) r;
        Diagram d = rac.d;
        if (!(d instanceof UnitaryDiagram)) return null;
        UnitaryDiagram ud = (UnitaryDiagram) rac.d;
        Contour c = rac.c;
        
        ArrayList newZones = new ArrayList();
        ArrayList newShadedZones = new ArrayList();
        ArrayList newHabitats = new ArrayList();
        
        // One empty habitat list per spider, kept in the same index order as ud.getSpiders(), so
        // slot j collects spider j's merged zones.
        for (int i=0; i<ud.getSpiders().size(); i++) newHabitats.add(new ArrayList());
        
        Iterator zi = ud.getZoneIterator();
        while (zi.hasNext()) {
            Zone oldz = (Zone) zi.next();
            // The copies are edited so the old zone's own contour lists stay untouched; c is
            // dropped from whichever side holds it.
            ArrayList inContours = (ArrayList) oldz.getContainingContours().clone();
            ArrayList outContours = (ArrayList) oldz.getExcludingContours().clone();
            if (inContours.contains(c)) inContours.remove(c);
            else outContours.remove(c);
            // Two old zones that differ only in c yield equal new zones here, so newZones may hold
            // duplicates; e.g. deleting B turns both (in A and B) and (in A, out B) into (in A).
            Zone newz = Zone.getZone(inContours,outContours);
            newZones.add(newz);
            if (ud.containsShaded(oldz)) newShadedZones.add(newz);
            for (int j=0; j<ud.getSpiders().size(); j++) {
                Spider s = (Spider) ud.getSpiders().get(j);
                if (s.getHabitat().contains(oldz)) {
                    ArrayList newh = (ArrayList) newHabitats.get(j);
                    // Skipping duplicates keeps each habitat a set even when two of the spider's
                    // old zones merge into one.
                    if (!newh.contains(newz)) newh.add(newz);
                }
            }
        }

        ArrayList finalZones = new ArrayList();
        ArrayList finalShadedZones = new ArrayList();
        // Each pass takes the first remaining zone, counts and removes all its copies, then
        // subtracts one per shaded copy. In the example above the count starts at 2. If only one
        // of the two old zones was shaded, it ends at 1 and the merged zone stays unshaded. If
        // both were shaded, it ends at 0 and the merged zone is shaded.
        while (newZones.size() > 0) {
            Zone newz = (Zone) newZones.get(0);
            int count = 0;
            while (newZones.contains(newz)) {
                count++;
                newZones.remove(newz);
            }
            finalZones.add(newz);
            while (newShadedZones.contains(newz)) {
                count--;
                newShadedZones.remove(newz);
            }
            if (count==0) finalShadedZones.add(newz);
        }
        
        // Shading is applied first, then each spider is added with its merged habitat in the
        // original spider order.
        UnitaryDiagram result = new UnitaryDiagram(finalZones,"outcome");
        for (int i=0; i<finalShadedZones.size(); i++) result.shadeZone((Zone) finalShadedZones.get(i));
        for (int i=0; i<newHabitats.size(); i++) {
            ArrayList h = (ArrayList) newHabitats.get(i);
            result.addSpider(h);
        }
        
        return result;
        
    }
    
}
