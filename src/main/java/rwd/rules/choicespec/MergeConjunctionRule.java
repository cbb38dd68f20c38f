package rwd.rules.choicespec;

import java.util.ArrayList;
import java.util.Iterator;

import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.AndCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.FalseDiagram;
import rwd.abstractsyntax.spiderdiagram.Spider;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.rules.Rule;
import rwd.rules.application.RuleApplicationSpec;
import rwd.rules.application.RuleAppliesToDandDandD;

/**
 * Rule that merges two unitary conjuncts that have the same contours and zones.
 */
public class MergeConjunctionRule extends RuleWithChoice {
	
	public MergeConjunctionRule() {
		super("combining");
	}
	
	private static Rule example = null;
	
	public static Rule getRule() {
		if (example==null) {
			example = new MergeConjunctionRule();
		}
		return example;
	}
	
	public boolean isInvertible() {
		return true;
	}
	
	public boolean canApplyTo(Diagram d) {
		// To apply, need a conjunction of unitary diagrams containing a pair
		// with the same sets of contours and zones.
		
		if (!(d instanceof AndCompoundDiagram)) {
			return false;
		}
		AndCompoundDiagram acd = (AndCompoundDiagram)d;
		ArrayList children = acd.getChildren();
		
		// The label lets a child with a split-habitat spider be skipped at once.
		nextI:
		for (int i=0;i<children.size(); i++) {
			Diagram ditmp = (Diagram)children.get(i);
			if (ditmp instanceof UnitaryDiagram) {
				UnitaryDiagram di = (UnitaryDiagram)ditmp;
				// False diagrams take no part in the "combining" rule.
				if (di instanceof FalseDiagram) { continue; }
				ArrayList spiders = di.getSpiders();
				for (int si=0;si<spiders.size();si++) {
					Spider s = (Spider)spiders.get(si);
					if (s.getHabitat().size()>1) {
						// Can't have split habitats for the "combining" rule
						continue nextI;
					}
				}
				//Now have next i, di in the list.
				
				ArrayList contours0 = di.getCloneOfContourSet();
				ArrayList zones0 = di.getCloneOfZoneSet();
				
				nextJ:
				for (int j=i+1; j<children.size(); j++) {
				
					// Check di has the same contours and zones as dother.
					
					Diagram dothertmp = (Diagram)children.get(j);
					if (dothertmp instanceof UnitaryDiagram) {
						UnitaryDiagram dother = (UnitaryDiagram)dothertmp;
						
						if (dother instanceof FalseDiagram) { continue; }
						ArrayList contoursOther = dother.getCloneOfContourSet();
						if (contours0.containsAll(contoursOther) && contoursOther.containsAll(contours0)) {
							
							ArrayList zonesOther = dother.getCloneOfZoneSet();
							if (zones0.containsAll(zonesOther) && zonesOther.containsAll(zones0)) {
								
								spiders = dother.getSpiders();
								for (int sj=0; sj<spiders.size(); sj++) {
									Spider s = (Spider)spiders.get(sj);
									if (s.getHabitat().size()>1) {
										continue nextJ;
									}
								}
								// have couple of UnitaryDiagrams di and dother that can be merged,
								// but need to check that it would not mean we altered
								// a model...
								int[] numSpidersInDi = new int[zonesOther.size()];
								for (int si1=0; si1<di.getSpiders().size(); si1++) {
									Spider s = (Spider)di.getSpiders().get(si1);
									Zone hab = (Zone)s.getHabitat().get(0);
									numSpidersInDi[zonesOther.indexOf(hab)]++;
								}
								int[] numSpidersInOther = new int[zonesOther.size()];
								for (int si1=0; si1<dother.getSpiders().size(); si1++) {
									Spider s = (Spider)dother.getSpiders().get(si1);
									Zone hab = (Zone)s.getHabitat().get(0);
									numSpidersInOther[zonesOther.indexOf(hab)]++;
								}
								// First loop through zones shaded in di...
								Iterator it = di.getSZIterator();
								while (it.hasNext()) {
									Zone z = (Zone)it.next();
									int index = zonesOther.indexOf(z);
									// In a zone shaded in di, di fixes the spider count exactly,
									// so dother may not ask for more there.
									if (numSpidersInOther[index] > numSpidersInDi[index]) {
										// don't apply as could mean we had considered a model with
										// more spiders than dother has...
										continue nextJ;
									}
								}
								
								// Then loop through zones shaded in dother...
								it = dother.getSZIterator();
								while (it.hasNext()) {
									Zone z = (Zone)it.next();
									int index = zonesOther.indexOf(z);
									// In a zone shaded in dother, dother fixes the count, so di
									// may not hold more there.
									if (numSpidersInOther[index] < numSpidersInDi[index]) {
										// don't apply as could mean we had considered a model with
										// fewer spiders than dother has...
										continue nextJ;
									}
								}
								
								return true;
								
							}
						}
					
					} else {
						continue;
					}
				}
				
			
			} else {
				continue;
			}
		}
		
		return false;
	}
	
	public ArrayList getApplicationPossibilities(Diagram d) {
		// To apply, need a conjunction of unitary diagrams containing a pair
		// with the same sets of contours and zones.
		
		// When a rule can be applied, we know it need only be applied to one
		// pair of unitary diagrams. We therefore have a different application
		// possibility for every pair satisfying the conditions.
		
		ArrayList result = new ArrayList();
		if (!(d instanceof AndCompoundDiagram)) {
			return result;
		}
		AndCompoundDiagram acd = (AndCompoundDiagram)d;
		// This is the live child list, but only reads happen here.
		ArrayList children = acd.getChildren();
		
		nextI:
		for (int i=0;i<children.size(); i++) {
			Diagram tmp = (Diagram)children.get(i);
			if (tmp instanceof UnitaryDiagram) {
				UnitaryDiagram di = (UnitaryDiagram)tmp;
				// False diagrams take no part in the "combining" rule.
				if (di instanceof FalseDiagram) { continue; }
				ArrayList spiders = di.getSpiders();
				for (int si=0;si<spiders.size();si++) {
					Spider s = (Spider)spiders.get(si);
					if (s.getHabitat().size()>1) {
						// Can't have split habitats for the "combining" rule
						continue nextI;
					}
				}
				//Now have next i, di in the list.
				
				ArrayList contours0 = di.getCloneOfContourSet();
				ArrayList zones0 = di.getCloneOfZoneSet();
				
				nextJ:
				for (int j=i+1; j<children.size(); j++) {
				
					// Check di has the same contours and zones as dother.
					
					Diagram dothertmp = (Diagram)children.get(j);
					if (dothertmp instanceof UnitaryDiagram) {
						UnitaryDiagram dother = (UnitaryDiagram)dothertmp;
						
						if (dother instanceof FalseDiagram) { continue; }
						
						ArrayList contoursOther = dother.getCloneOfContourSet();
						if (contours0.containsAll(contoursOther) && contoursOther.containsAll(contours0)) {
							
							ArrayList zonesOther = dother.getCloneOfZoneSet();
							if (zones0.containsAll(zonesOther) && zonesOther.containsAll(zones0)) {
								
								spiders = dother.getSpiders();
								for (int sj=0; sj<spiders.size(); sj++) {
									Spider s = (Spider)spiders.get(sj);
									if (s.getHabitat().size()>1) {
										continue nextJ;
									}
								}
								// have couple of UnitaryDiagrams di and dother that can be merged,
								// but need to check that it would not mean we altered
								// a model...
								int[] numSpidersInDi = new int[zonesOther.size()];
								for (int si1=0; si1<di.getSpiders().size(); si1++) {
									Spider s = (Spider)di.getSpiders().get(si1);
									Zone hab = (Zone)s.getHabitat().get(0);
									numSpidersInDi[zonesOther.indexOf(hab)]++;
								}
								int[] numSpidersInOther = new int[zonesOther.size()];
								for (int si1=0; si1<dother.getSpiders().size(); si1++) {
									Spider s = (Spider)dother.getSpiders().get(si1);
									Zone hab = (Zone)s.getHabitat().get(0);
									numSpidersInOther[zonesOther.indexOf(hab)]++;
								}
								// First loop through zones shaded in di...
								Iterator it = di.getSZIterator();
								
								boolean canMerge = true;
								while (it.hasNext()) {
									Zone z = (Zone)it.next();
									int index = zonesOther.indexOf(z);
									if (numSpidersInOther[index] > numSpidersInDi[index]) {
										// don't apply as could mean we had considered a model with
										// more spiders than dother has...
										canMerge = false;
										break;
									}
								}
								if (!canMerge) {
									// Moves to the next j; the second shading check is skipped.
									continue;
								}
								// Then loop through zones shaded in dother...
								Iterator itr = dother.getSZIterator();
								while (itr.hasNext()) {
									Zone z = (Zone)itr.next();
									int index = zonesOther.indexOf(z);
									if (numSpidersInOther[index] < numSpidersInDi[index]) {
										// don't apply as could mean we had considered a model with
										// fewer spiders than dother has...
										canMerge = false;
										break;
									}
								}
								
								if (canMerge) {
									// d is the whole conjunction; di and dother are the pair to
									// merge, found by position in applyRule.
									result.add(new RuleAppliesToDandDandD(d, di, dother));
								}							
							}
						}
					
					}
				}
				
			
			}
		}
		
		return result;
	}
	
	public Diagram applyRule(RuleApplicationSpec r) {
		// Replaces the two chosen unitary diagrams by a single one carrying
		// the shading of both and, per zone, the larger number of spiders.
		
		RuleAppliesToDandDandD raddd = (RuleAppliesToDandDandD)r;
		
		AndCompoundDiagram d = (AndCompoundDiagram)raddd.d;
		UnitaryDiagram d1 = (UnitaryDiagram)raddd.other1;
		UnitaryDiagram d2 = (UnitaryDiagram)raddd.other2;
		
		// Positions are read before cloning so the matching parts can be found in the clone.
		int[] coords1 = d.getCoords(d1);
		int[] coords2 = d.getCoords(d2);
		
		AndCompoundDiagram result = (AndCompoundDiagram)d.getClone();
		
		UnitaryDiagram toRemove1 = (UnitaryDiagram)result.getPartAt(coords1);
		UnitaryDiagram toRemove2 = (UnitaryDiagram)result.getPartAt(coords2);
		
		ArrayList children = result.getChildren();
		// Both chosen parts come out of the clone's child list, leaving the original d as it was.
		children.remove(toRemove1);
		children.remove(toRemove2);
		
		UnitaryDiagram newChild = (UnitaryDiagram)toRemove1.getClone();
		
		// The merged child has the shading of both inputs.
		Iterator it = toRemove2.getSZIterator();
		while (it.hasNext()) {
			Zone z = (Zone)it.next();
			if (!(newChild.containsShaded(z))) {
				newChild.shadeZone(z);
			}
		}
		
		ArrayList zoneSet = toRemove1.getCloneOfZoneSet();
		
		int[] numSpidersIn1 = new int[zoneSet.size()];
		for (int si=0; si<toRemove1.getSpiders().size(); si++) {
			Spider s = (Spider)toRemove1.getSpiders().get(si);
			Zone hab = (Zone)s.getHabitat().get(0);
			numSpidersIn1[zoneSet.indexOf(hab)]++;
		}
		int[] numSpidersIn2 = new int[zoneSet.size()];
		for (int si=0; si<toRemove2.getSpiders().size(); si++) {
			Spider s = (Spider)toRemove2.getSpiders().get(si);
			Zone hab = (Zone)s.getHabitat().get(0);
			numSpidersIn2[zoneSet.indexOf(hab)]++;
		}
		
		for (int sz=0; sz<zoneSet.size(); sz++) {
			// Per zone the merged child keeps the larger spider count: with 1 spider in toRemove1
			// and 3 in toRemove2 it gains 2; a negative difference adds none.
			for (int newSp=0; newSp<numSpidersIn2[sz]-numSpidersIn1[sz]; newSp++) {
				ArrayList hab = new ArrayList();
				hab.add(zoneSet.get(sz));
				newChild.addSpider(hab);
			}
		}
		
		children.add(newChild);
		
		// If the pair were the only conjuncts, the merged unitary diagram replaces the
		// conjunction.
		if (children.size()>1) {
			return result;
		} else {
			return newChild;
		}
	}
	
}
