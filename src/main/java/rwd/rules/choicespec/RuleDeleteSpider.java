/*
 * Offers to delete any spider of a unitary diagram that has no foot in a shaded zone. canApplyTo
 * and getApplicationPossibilities share this test. The first answers at the first such spider, and
 * the second lists a RuleAppliesToSpider for each one. applyRule removes, from a copy of the
 * diagram, the first spider whose habitat matches the chosen one.
 */
package rwd.rules.choicespec;

import java.util.ArrayList;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.Spider;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToSpider;

/*
 * Delete a spider that has no foot in a shaded zone.
 *
 */
public class RuleDeleteSpider extends RuleWithChoice {
    
    private RuleDeleteSpider() {
        super("delete spider");
    }
    
    private static Rule example = null;
    
    public static Rule getRule() {
        if (example==null) example = new RuleDeleteSpider();
        return example;
    }
    
    public boolean isInvertible() { return false; }
    
    public boolean canApplyTo(Diagram d) {
        
        if (!(d instanceof UnitaryDiagram)) return false;
        UnitaryDiagram ud = (UnitaryDiagram) d;
        
        ArrayList spiders = ud.getSpiders();
        ArrayList shadedZones = ud.getCloneOfShadedZones();
        
        for (int i=0; i<spiders.size(); i++) {
            Spider s = (Spider) spiders.get(i);
            // Works on a copy of the habitat so that removeAll leaves the spider's own list
            // unchanged.
            ArrayList habitat = (ArrayList) s.getHabitat().clone();
            int oldSize = habitat.size();
            habitat.removeAll(shadedZones);
            // An unchanged size means no habitat zone was among the shaded ones; a spider with an
            // empty habitat also passes, since 0 equals 0.
            if (habitat.size() == oldSize) return true;
        }
        
        return false;
        
    }
    
    public ArrayList getApplicationPossibilities(Diagram d) {
        
        ArrayList result = new ArrayList();
        if (!(d instanceof UnitaryDiagram)) return result;
        UnitaryDiagram ud = (UnitaryDiagram) d;
        
        ArrayList spiders = ud.getSpiders();
        ArrayList shadedZones = ud.getCloneOfShadedZones();
        
        for (int i=0; i<spiders.size(); i++) {
            Spider s = (Spider) spiders.get(i);
            ArrayList habitat = (ArrayList) s.getHabitat().clone();
            int oldSize = habitat.size();
            habitat.removeAll(shadedZones);
            if (habitat.size() == oldSize) result.add(new RuleAppliesToSpider(d,s));
        }
        
        return result;
        
    }
    
    public Diagram applyRule(RuleApplicationSpec r) {
        
        RuleAppliesToSpider ras = (RuleAppliesToSpider) r;
        UnitaryDiagram d = (UnitaryDiagram) ras.d;
        Spider s = ras.s;
        ArrayList h = s.getHabitat();
        UnitaryDiagram result = (UnitaryDiagram) d.getClone();
        ArrayList spiders = result.getSpiders();
        for (int i=0; i<spiders.size(); i++) {
            Spider s2 = (Spider) spiders.get(i);
            ArrayList h2 = s2.getHabitat();
            // Spiders are matched by habitat as sets (mutual containsAll) rather than by object,
            // so when several spiders share a habitat, only the first is removed.
            if (h.containsAll(h2) && h2.containsAll(h)) {
                spiders.remove(s2);
                // Returning at once means the loop does not continue after the list was changed
                // mid-iteration.
                return result;
            }
        }
        // Null when no spider in the copy has the chosen habitat.
        return null;
        
    }
    
}
