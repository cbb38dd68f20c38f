/*
 * Offers a contour for deletion only when removing it merges zones that already agree, then hands
 * the deletion itself to RuleDeleteContour. For each candidate contour c, every zone that could
 * exist over the other contours is paired with the two zones over the full contour set that
 * project onto it. Three checks then run on that pair: both zones are present or both absent, the
 * present ones agree on shading, and each spider has feet in all or none of the present ones.
 * canApplyTo stops at the first contour passing every check, while getApplicationPossibilities
 * keeps every passing contour, repeating the same test.
 */
package rwd.rules.choicespec;

import java.util.ArrayList;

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
 * Delete a contour whose removal merges only zones that agree on
 * presence, shading and whether each spider has a foot in them.
 */
public class RuleDeleteContourSimple extends RuleWithChoice {
    
    private RuleDeleteContourSimple() {
        super("delete contour (simple)");
    }
    
    private static Rule example = null;
    
    /**
     * Lazily creates the shared instance; every later call returns the same object.
     */
    public static Rule getRule() {
        if (example==null) example = new RuleDeleteContourSimple();
        return example;
    }
    
    /**
     * Returns true, unlike RuleDeleteContour, whose applyRule this class reuses; the checks here
     * restrict it to merges of zones that agree on presence, shading and feet.
     */
    public boolean isInvertible() { return true; }
    
    public boolean canApplyTo(Diagram d) {
        
        if (!(d instanceof UnitaryDiagram)) return false;
        if (d instanceof FalseDiagram) return false;
        // A diagram with no contours has nothing to delete.
        if (((UnitaryDiagram) d).getCloneOfContourSet().size() == 0) return false;
        
        UnitaryDiagram ud = (UnitaryDiagram) d;
        ArrayList contours = ud.getCloneOfContourSet();
        ArrayList oldZones = ud.getCloneOfZoneSet();
        
        // Every zone definable over the full contour set, whether present in ud or not; the absent
        // ones matter for the presence check.
        ArrayList allPossOldZones = UnitaryDiagram.allPossibleZones(contours);

        for (int i=0; i<contours.size(); i++) {
            Contour c = (Contour) contours.get(i);
            boolean allOk = true;
            ArrayList reducedCSet = (ArrayList) contours.clone();
            reducedCSet.remove(c);
            // Zones over the remaining contours: each one is what a pair of full-set zones merges
            // into once c is gone.
            ArrayList allPossNewZones = UnitaryDiagram.allPossibleZones(reducedCSet);
            for (int j=0; j<allPossNewZones.size(); j++) {
                Zone possNewZone = (Zone) allPossNewZones.get(j);
                boolean allAbsent = true;
                boolean allPresent = true;
                for (int k=0; k<allPossOldZones.size(); k++) {
                    Zone oldZone = (Zone) allPossOldZones.get(k);
                    // Matches an old zone to possNewZone when their containing lists agree as sets
                    // (c is excluded in the old zone) or their excluding lists agree (c is
                    // contained). Since && binds tighter than ||, each side is a two-way
                    // containsAll. Over contours A and B with c = B, the new zone (in A) matches
                    // both (in A, out B) and (in A and B).
                    if (oldZone.getContainingContours().containsAll(possNewZone.getContainingContours()) && possNewZone.getContainingContours().containsAll(oldZone.getContainingContours()) ||
                            oldZone.getExcludingContours().containsAll(possNewZone.getExcludingContours()) && possNewZone.getExcludingContours().containsAll(oldZone.getExcludingContours())) {
                        // Any present match clears allAbsent and any absent one clears allPresent,
                        // so a mixed pair fails: the merge would change which regions exist.
                        if (ud.getCloneOfZoneSet().contains(oldZone)) allAbsent = false;
                        else allPresent = false;
                    }
                }
                if (allAbsent || allPresent) {
                    boolean allShaded = true;
                    boolean allUnshaded = true;
                    for (int k=0; k<allPossOldZones.size(); k++) {
                        Zone oldZone = (Zone) allPossOldZones.get(k);
                        // Only present matches count here; if both are absent, the flags stay true
                        // and the pair passes.
                        if (oldZones.contains(oldZone) && (oldZone.getContainingContours().containsAll(possNewZone.getContainingContours()) && possNewZone.getContainingContours().containsAll(oldZone.getContainingContours()) ||
                                oldZone.getExcludingContours().containsAll(possNewZone.getExcludingContours()) && possNewZone.getExcludingContours().containsAll(oldZone.getExcludingContours()))) {
                            if (ud.containsShaded(oldZone)) allUnshaded = false;
                            else allShaded = false;
                        }
                    }
                    // A present shaded zone paired with a present unshaded one fails, because the
                    // merge would have to drop or add shading.
                    if (allUnshaded || allShaded) {
                        for (int sp=0; sp<ud.getSpiders().size(); sp++) {
                            Spider s = (Spider) ud.getSpiders().get(sp);
                            boolean allHaveFeet = true;
                            boolean allNoFeet = true;
                            for (int k=0; k<allPossOldZones.size(); k++) {
                                Zone oldZone = (Zone) allPossOldZones.get(k);
                                // For each spider, the present matches must all hold a foot or all
                                // lack one, so its habitat maps across without gaining or losing a
                                // region.
                                if (oldZones.contains(oldZone) && (oldZone.getContainingContours().containsAll(possNewZone.getContainingContours()) && possNewZone.getContainingContours().containsAll(oldZone.getContainingContours()) ||
                                        oldZone.getExcludingContours().containsAll(possNewZone.getExcludingContours()) && possNewZone.getExcludingContours().containsAll(oldZone.getExcludingContours()))) {
                                    if (s.getHabitat().contains(oldZone)) allNoFeet = false;
                                    else allHaveFeet = false;
                                }
                            }
                            if (!allNoFeet && !allHaveFeet) {
                                allOk = false;
                                // Exits only the spider loop; the check after the shading branch
                                // then ends the scan of new zones for this contour.
                                break;
                            }
                        }
                    }
                    else allOk = false;
                }
                else allOk = false;
                if (!allOk) break;
            }
            // The first contour that passes for every new zone makes the rule applicable; later
            // contours are not examined.
            if (allOk) return true;
        }
        
        return false;
        
    }
    
    /**
     * Repeats canApplyTo's test contour by contour, but gathers each passing contour into a
     * RuleAppliesToContour instead of returning early; any change to the test has to be made in
     * both methods.
     */
    public ArrayList getApplicationPossibilities(Diagram d) {
        
        ArrayList result = new ArrayList();
        if (!(d instanceof UnitaryDiagram)) return result;
        if (d instanceof FalseDiagram) return result;
        if (((UnitaryDiagram) d).getCloneOfContourSet().size() == 0) return result;

        UnitaryDiagram ud = (UnitaryDiagram) d;
        ArrayList contours = ud.getCloneOfContourSet();
        ArrayList oldZones = ud.getCloneOfZoneSet();
        
        ArrayList allPossOldZones = UnitaryDiagram.allPossibleZones(contours);
        
        for (int i=0; i<contours.size(); i++) {
            Contour c = (Contour) contours.get(i);
            boolean allOk = true;
            ArrayList reducedCSet = (ArrayList) contours.clone();
            reducedCSet.remove(c);
            ArrayList allPossNewZones = UnitaryDiagram.allPossibleZones(reducedCSet);
            for (int j=0; j<allPossNewZones.size(); j++) {
                Zone possNewZone = (Zone) allPossNewZones.get(j);
                boolean allAbsent = true;
                boolean allPresent = true;
                for (int k=0; k<allPossOldZones.size(); k++) {
                    Zone oldZone = (Zone) allPossOldZones.get(k);
                    if (oldZone.getContainingContours().containsAll(possNewZone.getContainingContours()) && possNewZone.getContainingContours().containsAll(oldZone.getContainingContours()) ||
                            oldZone.getExcludingContours().containsAll(possNewZone.getExcludingContours()) && possNewZone.getExcludingContours().containsAll(oldZone.getExcludingContours())) {
                        if (ud.getCloneOfZoneSet().contains(oldZone)) allAbsent = false;
                        else allPresent = false;
                    }
                }
                if (allAbsent || allPresent) {
                    boolean allShaded = true;
                    boolean allUnshaded = true;
                    for (int k=0; k<allPossOldZones.size(); k++) {
                        Zone oldZone = (Zone) allPossOldZones.get(k);
                        if (oldZones.contains(oldZone) && (oldZone.getContainingContours().containsAll(possNewZone.getContainingContours()) && possNewZone.getContainingContours().containsAll(oldZone.getContainingContours()) ||
                                oldZone.getExcludingContours().containsAll(possNewZone.getExcludingContours()) && possNewZone.getExcludingContours().containsAll(oldZone.getExcludingContours()))) {
                            if (ud.containsShaded(oldZone)) allUnshaded = false;
                            else allShaded = false;
                        }
                    }
                    if (allUnshaded || allShaded) {
                        for (int sp=0; sp<ud.getSpiders().size(); sp++) {
                            Spider s = (Spider) ud.getSpiders().get(sp);
                            boolean allHaveFeet = true;
                            boolean allNoFeet = true;
                            for (int k=0; k<allPossOldZones.size(); k++) {
                                Zone oldZone = (Zone) allPossOldZones.get(k);
                                if (oldZones.contains(oldZone) && (oldZone.getContainingContours().containsAll(possNewZone.getContainingContours()) && possNewZone.getContainingContours().containsAll(oldZone.getContainingContours()) ||
                                        oldZone.getExcludingContours().containsAll(possNewZone.getExcludingContours()) && possNewZone.getExcludingContours().containsAll(oldZone.getExcludingContours()))) {
                                    if (s.getHabitat().contains(oldZone)) allNoFeet = false;
                                    else allHaveFeet = false;
                                }
                            }
                            if (!allNoFeet && !allHaveFeet) {
                                allOk = false;
                                break;
                            }
                        }
                    }
                    else allOk = false;
                }
                else allOk = false;
                if (!allOk)break;
            }
            // Recorded against ud, which is the same object passed in as d.
            if (allOk) result.add(new RuleAppliesToContour(ud,c));
        }
        
        return result;
        
    }
    
    public Diagram applyRule(RuleApplicationSpec r) {
        // The deletion itself is the general merge in RuleDeleteContour; the checks above ensure
        // that every merged pair already agreed on shading and feet.
        return RuleDeleteContour.getRule().applyRule(r);
    }

}
